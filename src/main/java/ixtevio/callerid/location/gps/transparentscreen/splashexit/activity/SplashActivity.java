/*
 * Inflates activity_splash once in onCreate and wires its one button; neither path finishes this
 * activity, so it stays beneath whatever it starts.
 */
package ixtevio.callerid.location.gps.transparentscreen.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixtevio.callerid.location.gps.transparentscreen.R;
import ixtevio.callerid.location.gps.transparentscreen.SelectPage;

/**
 * The app's home screen: its start button opens the wallpaper picker, and back opens the exit
 * screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, SelectPage.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is overridden without calling super, so it never closes this screen by itself;
        // ExitActivity opens on top and this activity stays on the stack.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
