/* Stand-in for androidx.activity.result.contract.ActivityResultContracts: just PickVisualMedia. */
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ActivityResultContracts {
    private ActivityResultContracts() { }

    /** Picks one image, answers its Uri or null. */
    public static class PickVisualMedia {
        /**
         * Ignores input and always picks images, while androidx uses the request's media type.
         */
        public Intent createIntent(Context context, Object input) {
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }

        public Object parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        }

        /** The image-only media type. */
        public static final class ImageOnly {
            public static final ImageOnly INSTANCE = new ImageOnly();

            private ImageOnly() { }
        }
    }
}
