/* Stand-in for androidx's PickVisualMedia contract: picks one image, answers its Uri or null. */
package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityContract {
    public Intent createIntent(Context context, Object input) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public Object parseResult(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
    }
}
