package b.b.c;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for appcompat's AppCompatActivity under the shrunk name that the app's screens extend.
 */
public class h extends AppCompatActivity {

    /** validateRequestPermissionsRequestCode */
    public final void n(int requestCode) {
        validateRequestPermissionsRequestCode(requestCode);
    }
}
