package app.zalletix.a15656.utils;

import app.zalletix.a15656.core.App;

import com.sylarix.module.common.ApiResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppConfigUtilsTest {

    /**
     * The brand switches of the "mine" answer read back on only when saved as 1; a later answer
     * without a switch leaves it as it was.
     */
    @Test
    public void brandSwitchesOnlyAtOneAndKeptWhenMissing() throws Exception {
        // Before anything is saved, the switch reads off.
        assertFalse(AppConfigUtils.isOpenBrand());

        // A switch saved as "2" reads off; only "1" turns it on.
        AppConfigUtils.saveBrandConfig(new ApiResult(new JSONObject(
                "{\"Code\": \"000\", \"Result\": {\"isOpenBrand\": \"1\", \"isOpenNewItem\": \"2\", \"isOpenBrandFilter\": \"1\"}}")));
        assertTrue(AppConfigUtils.isOpenBrand());
        assertFalse(AppConfigUtils.isOpenNewItem());
        assertTrue(AppConfigUtils.isOpenBrandFilter());

        // This answer has no isOpenBrandFilter, so the filter switch keeps the 1 saved before.
        AppConfigUtils.saveBrandConfig(new ApiResult(new JSONObject(
                "{\"Code\": \"000\", \"Result\": {\"isOpenBrand\": \"0\"}}")));
        assertFalse(AppConfigUtils.isOpenBrand());
        assertTrue(AppConfigUtils.isOpenBrandFilter());
    }

    /**
     * The current store stays the last positive id saved; -1 before any.
     */
    @Test
    public void currentStoreKeepsLastPositiveId() {
        App app = App.getContext();
        // The value is -1 while no store id has been saved.
        assertEquals(-1, AppConfigUtils.getCurrentStoreId(app));
        AppConfigUtils.saveCurrentStoreId(app, 12);
        // Zero and negative ids are ignored, so the 12 saved above stays.
        AppConfigUtils.saveCurrentStoreId(app, 0);
        AppConfigUtils.saveCurrentStoreId(app, -3);
        assertEquals(12, AppConfigUtils.getCurrentStoreId(app));
    }

    /** A 15-digit ID card number holds its birth date as yyMMdd of the 1900s, a date that must exist. */
    @Test
    public void fifteenDigitIdCardReadsItsTwoDigitYear() {
        // Digits 7 to 12, "491231", read as 1949-12-31, which is a real date.
        assertTrue(AppConfigUtils.isValidIdCard("110105491231002"));
        // The same number with month 13 is refused.
        assertFalse(AppConfigUtils.isValidIdCard("110105491331002"));
    }
}
