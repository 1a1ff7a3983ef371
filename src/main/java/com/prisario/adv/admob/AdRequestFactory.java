/*
 * Builds the AdMob request used by every ad load from static state shared across the process: a
 * set of test device ids and an optional maximum content rating. Callers set that state first, as
 * AdmobAdProvider.registerLoaders does. Each buildRequest then adds every stored device id, shows
 * a reminder toast for the first few test-device builds, and attaches the rating as adapter
 * extras. State changed later applies only to requests built afterwards.
 */
package com.prisario.adv.admob;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.prisario.adv.AdLog;
import com.lb.library.AppContext;
import com.lb.library.LibConfig;
import com.lb.library.ToastUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdRequestFactory {
    /**
     * Device ids added to every request built. Being a HashSet, an id added twice is sent once,
     * and any non-empty set also triggers the toast below.
     */
    private static final Set<String> testDevices = new HashSet<>();
    /**
     * Static, so the cap of three toasts holds across all agents and requests in the process.
     */
    private static int testDeviceToastCount;
    /**
     * Stays null until setMaxAdContentRating gets a value; while null, requests carry no extras
     * bundle.
     */
    private static String maxAdContentRating;

    static {
        // Seeds the set only when the library or ad logging is in debug mode; otherwise it holds
        // just what addTestDevices supplies.
        if (LibConfig.debug || AdLog.isDebug()) {
            testDevices.add("FE61E8C138163B41499EC3AD2E248C1A");
            testDevices.add("F160B52F6FFA1F6E52441FEC49129B43");
            testDevices.add("09DFB9DF659EC1F0EFB7ABBFC48FFDBD");
            testDevices.add("333CA96A872CC34866ED6601D7311369");
            testDevices.add("DEB2C3D35C82F896BFA25DBDFC030AC3");
            testDevices.add("DC20A7DD343FFC1A9E8A1B978F8F18FC");
            testDevices.add("FF7EA29BCA5F5984A5C7B0107BF4BCA1");
            testDevices.add("5833D05E4040F35BE1B7F34FC4C1FE93");
            testDevices.add("C00E3E8D1A25F36A4EDB5654A7392DA6");
            testDevices.add("84791BF8B4DEC03DBD1A01D3AD76EF68");
            testDevices.add("FBF783853DB9067423D64D75A56374F5");
            testDevices.add("BCC407350A972C0FF56FA02006C368C3");
            testDevices.add("817E1F781C4A1AC0005FE2BE0E6C8470");
            testDevices.add("4E06B44138ADDF74D45EB4EA18A47ED5");
            testDevices.add("98F223E89665BCC034C60F2161656538");
            testDevices.add("50F16F955915E11E911551BD81F9FEEA");
            testDevices.add("841B09E3F127EBDB8E7F30E85AFD6A3F");
            testDevices.add("8C2D93C5A5779786CD1B266EC7ECB443");
            testDevices.add("1707DFE8D9B4C250F44294836E439A42");
            testDevices.add("154248FBE9BF20FF2C6C36A72DE41B93");
            testDevices.add("2E791351BE1BFBDD4751F62C20370CFB");
            testDevices.add("CDDA9039DE4B25D62CD45FDB217BED6C");
            testDevices.add("EEC2638769BC44DBA1A18F34A9337A36");
            testDevices.add("1D18258135B32C4BDBEACA87F7A7EB34");
            testDevices.add("4A4866CA9C2B84A79DC09C46554C4CC8");
            testDevices.add("274383F7B7D056BD42552DB4AA1C52CC");
            testDevices.add("7EC1EF812089036DB3CDB405A70807A0");
            testDevices.add("AFD97DA7F90B038E46567586D4386494");
            testDevices.add("2FB7A40D6F3ED27CBF4DDD1C663508EA");
            testDevices.add("4F8140CD21AFEDA5C8E9CB4921FB9A61");
            testDevices.add("62B10815E40F4207BE29445A03E49352");
            testDevices.add("6BFAF1443A5D7B12A5C7A70AA9A8748E");
            testDevices.add("1A6449B9A2C1BECF98198767F06F4BFC");
            testDevices.add("E05EDA5F4589F8E253B7FFF8DE44FE26");
            testDevices.add("B2F62990D65F6A33FC5D0E8DE000BF39");
            testDevices.add("2D1B7702490A6E2DCB009294D812FB20");
            testDevices.add("A1A5EBDF613AD5D35BCCB4B6DFB638A0");
            testDevices.add("CD379F973CDE3CBC24BA02784A1E6442");
            testDevices.add("F26066D854953793647E5ADC25A16D2C");
            testDevices.add("2F071847658FF4BBE644881DD6AB02F2");
            testDevices.add("4FC1CC177A83FB201E9897DD1C90136F");
        }
    }

    public static AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!testDevices.isEmpty()) {
            for (String testDevice : testDevices) {
                builder.addTestDevice(testDevice);
            }
            // With the count starting at 0, the toast shows on the first, second and third build
            // that has test devices, then never again.
            if (testDeviceToastCount < 3) {
                testDeviceToastCount++;
                ToastUtil.show(AppContext.getInstance().getContext(), "正在使用测试id, 请在发布版本中清空所有TestDevice!");
            }
        }
        if (maxAdContentRating != null) {
            Bundle extras = new Bundle();
            // Calling the setter with null later drops this extra from requests built after that.
            extras.putString("max_ad_content_rating", maxAdContentRating);
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public static void setMaxAdContentRating(String maxAdContentRating) {
        AdRequestFactory.maxAdContentRating = maxAdContentRating;
    }

    /**
     * A null list throws NullPointerException from addAll, and ids added here stay for the life of
     * the process.
     */
    public static void addTestDevices(List<String> list) {
        testDevices.addAll(list);
    }
}
