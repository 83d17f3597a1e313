package sdk.platform.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.raltebex.uno.AndroidLauncher;

import game.uno.R;

/**
 * Hàm này dùng để tạo màn hình splid khi mở app
 */
public class BaseSplashScreenActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds; 1500 is 1.5 seconds.
     */
    private static int splashDelay = 1500;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bg_splashscreen);

        // Created in onCreate on the main thread, so the posted runnable runs there.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(BaseSplashScreenActivity.this, AndroidLauncher.class);
                startActivity(intent);
                // Finishing the splash keeps back navigation from the game from returning here.
                BaseSplashScreenActivity.this.finish();
            }
        }, splashDelay);
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends starts no game.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
