/*
 * Decides on launch whether the user must accept a license before reaching SettingsActivity. When
 * the device language is not Chinese, it goes straight on. For Chinese, it checks the stored
 * userAgreementAgree flag in the default preferences; if the flag is unset, it shows a tappable
 * agreement link and an agree button wired to LicenseClickListener. acceptAgreement stores the
 * flag and moves on, so later launches skip the screen.
 */
package mobi.evnevik.android.slideunlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

public class LicenseActivity extends Activity {

    private TextView agreementText;

    private ImageButton agreeButton;

    public boolean helpEnabled;

    public static SharedPreferences preferences;

    /**
     * Both values of helpEnabled start SettingsActivity and then finish this activity, so back
     * does not return here.
     */
    final void openSettingsAndFinish() {
        if (helpEnabled) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            finish();
        }
    }

    // Remembers that the user accepted the agreement, then moves on to the settings.
    static void acceptAgreement(LicenseActivity activity) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        editor.putBoolean("userAgreementAgree", true);
        // commit writes synchronously, so the flag is stored before settings start and the next
        // onCreate finds it true.
        editor.commit();
        activity.openSettingsAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String language = Locale.getDefault().getLanguage();
        // This matches on language only, so zh_CN, zh_TW and bare zh all count as Chinese here.
        Boolean isChinese = language.equals("zh");

        // The static field is replaced on each onCreate and read for SetHelp, which defaults to
        // true when absent.
        preferences = getSharedPreferences("mobi.evnevik.android.solarcharge_preferences",
                Context.MODE_PRIVATE);
        helpEnabled = preferences.getBoolean("SetHelp", true);

        if (!isChinese) {
            openSettingsAndFinish();
        } else {
            // This local variable shadows the static field and reads the default shared
            // preferences file, which is where acceptAgreement writes.
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            Boolean userAgree = preferences.getBoolean("userAgreementAgree", false);
            if (!userAgree) {
                setContentView(R.layout.license_layout);

                agreeButton = (ImageButton) findViewById(R.id.agreeButton);
                agreementText = (TextView) findViewById(R.id.agreemnet);

                StringBuilder stringBuilder = new StringBuilder();

                stringBuilder.append("<a href=\"http://license.example/eula\">");
                stringBuilder.append(getString(R.string.license_text));
                stringBuilder.append("</a>");

                // Html.fromHtml turns the anchor into a link span, and LinkMovementMethod makes
                // that link respond to taps.
                agreementText.setText(Html.fromHtml(stringBuilder.toString()));
                agreementText.setMovementMethod(LinkMovementMethod.getInstance());

                agreeButton.setOnClickListener(new LicenseClickListener(this));
            } else {
                openSettingsAndFinish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
