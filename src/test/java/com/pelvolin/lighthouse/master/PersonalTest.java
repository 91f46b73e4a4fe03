/*
 * Checks the mine tab for a logged-in and a logged-out user. JinanGeocoder replaces Geocoder
 * through the class's @Config, so any coordinate resolves to one fixed address, and locatedInJinan
 * grants location permissions and seeds a GPS fix so the weather has a place to look up. The
 * expected unread count is fetched straight from the server with the user's token and compared
 * with the screen. The logged-out test checks that the personal rows show a toast or open nothing.
 */
package com.pelvolin.lighthouse.master;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.gson.JsonParser;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZKeyValueView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Mine": the user, the weather where the phone is, honours, the unread count, sharing the app. */
@Config(shadows = PersonalTest.JinanGeocoder.class)
public class PersonalTest extends NewsTestBase {

    /** The device's geocoder service: every fix lies in Jinan. */
    @Implements(Geocoder.class)
    public static class JinanGeocoder {
        /**
         * Reports a geocoding service as present, so code that checks Geocoder.isPresent goes on
         * to geocode.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults and returns one address with province, city and
         * district set.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("山东省");
            a.setLocality("济南市");
            a.setSubLocality("历下区");
            return Collections.singletonList(a);
        }
    }

    /** The phone has a fresh GPS fix and the app may use it. */
    private static void locatedInJinan() {
        // Permissions are granted before main() creates the screen, so the location checks pass
        // when it asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.66);
        fix.setLongitude(117.02);
        // The fix carries the current time, so it counts as recent to any age check.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void mineShowsTheUserWeatherHonoursUnreadCountAndSharesTheApp() {
        locatedInJinan();
        login("liweidong");
        // The token read after login is sent with the same request the app makes for the unread
        // count.
        String token = UserMgr.getTokenFromeFile();
        MainActivity main = main();
        tab(main, 3);

        assertEquals("李卫东", text(main.findViewById(R.id.tv_username)));
        assertEquals("市委组织部机关第二党支部", text(main.findViewById(R.id.tv_branchname)));
        // The weather arrives after a reply; it is done once the text ends with the degree sign.
        waitFor("the weather", () -> text(main.findViewById(R.id.tv_weather)).endsWith("℃"));
        waitFor("the pioneer honour", () -> main.findViewById(R.id.iv_pioneer).getVisibility() == View.VISIBLE);
        String unread = new JsonParser().parse(standIn("https://www.party-portal.example/member/dtapp/getImsCount", token))
                .getAsJsonObject().get("data").getAsString();
        ZKeyValueView message = main.findViewById(R.id.zkeyvalue_message);
        waitFor("the unread count " + unread, () -> unread.equals(text(message.getTvValue())));

        // The recommend row wraps a share intent in a chooser; the inner intent's text ends with
        // the app's download link.
        click(main.findViewById(R.id.zkeyvalue_recommend));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.party-portal.example/r/cms/app/down/"));
    }

    @Test
    public void loggedOutMineOffersTheLogInAndKeepsThePersonalRowsShut() {
        MainActivity main = main();
        tab(main, 3);
        assertEquals("立即登录", text(main.findViewById(R.id.tv_username)));
        assertEquals(View.GONE, main.findViewById(R.id.iv_pioneer).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_model).getVisibility());

        // The message row answers with a toast; the data row and the second item open nothing, so
        // no started intent is left.
        click(main.findViewById(R.id.zkeyvalue_message));
        assertEquals("登录后使用此功能", lastToast());
        click(main.findViewById(R.id.zkeyvalue_data));
        click(main.findViewById(R.id.tv_item_2));
        assertNull("nothing opens without a login", started());
    }
}
