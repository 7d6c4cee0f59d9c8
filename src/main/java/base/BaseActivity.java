/*
 * Gives every screen a shared base, and gives shop screens a bottom bar built from two parallel
 * arrays of labels and screen classes. Building the bar also starts ShopService.
 */
package base;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerix.app.R;
import com.zennerix.app.ui.shop.ShopFoodOrdersActivity;
import com.zennerix.app.ui.shop.ShopMenuActivity;
import com.zennerix.app.ui.shop.ShopMineActivity;
import com.zennerix.app.ui.shop.ShopService;
import com.zennerix.app.ui.shop.ShopStatsActivity;
import com.zennerix.app.ui.shop.ShopStoreActivity;

import app.shop.callbacks.StartActivityOnClick;

/** Base of the app's screens. */
public class BaseActivity extends Activity {
    /**
     * SHOP_TABS[i] labels the screen SHOP_SCREENS[i], so both arrays must keep the same order and
     * length.
     */
    static final String[] SHOP_TABS = {"菜品", "订单", "经营", "门店", "我的"};
    static final Class<?>[] SHOP_SCREENS = {ShopMenuActivity.class, ShopFoodOrdersActivity.class,
            ShopStatsActivity.class, ShopStoreActivity.class, ShopMineActivity.class};

    /** A shop screen's bottom bar (the layout's shopBar), tab current selected; the shop service runs. */
    public void setupShopBar(int current) {
        // The layout must already be set and contain shopBar; otherwise bar is null and the first
        // addView throws.
        ViewGroup bar = findViewById(R.id.shopBar);
        for (int i = 0; i < SHOP_TABS.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(SHOP_TABS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(i == current ? 0xFF1677FF : 0xFF767E94);
            tab.setSelected(i == current);
            // Each tab's listener gets both the current index and its own, plus the target screen
            // class.
            tab.setOnClickListener(new StartActivityOnClick(current, i, this, SHOP_SCREENS[i]));
            // Width 0 with weight 1 gives all five tabs equal width across the bar.
            bar.addView(tab, new LinearLayout.LayoutParams(0, -1, 1F));
        }
        // The service is started on every call, so each shop screen that builds its bar makes sure
        // it runs.
        startService(new Intent(this, ShopService.class));
    }
}
