/*
 * Stores app settings and feature flags in shared preferences, and validates ID-card numbers and
 * dates. Most methods are save/get pairs over fixed preference keys. Some take a Context and
 * others use App.getContext(). The flag getters read strings that default to "0" and count a flag
 * as on only when it parses to 1. saveLoginPhone and consumeLoginChange share the "change_login"
 * key: the first records whether the phone changed, and the second reads it and clears it.
 * isValidIdCard checks the format, then the birth date through isDateNotAfterToday, then a check
 * character for 18-character numbers.
 */
package app.zalletix.a15656.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.zalletix.a15656.core.App;
import app.zalletix.a15656.core.AppSession;

import com.sylarix.module.common.ApiResult;
import com.sylarix.module.util.NumberParser;
import com.sylarix.module.util.SharedPrefUtil;
import com.sylarix.module.util.StringUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class AppConfigUtils {

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup fails, the trace is printed and callers get an empty string, not
		// null.
		return packInfo != null ? packInfo.versionName : "";
	}

	public static void saveCurrentStoreId(Context context, int storeId) {
		// Zero and negative ids are ignored, so the last positive id stays stored;
		// getCurrentStoreId returns -1 until one has been saved.
		if (storeId > 0) {
			SharedPrefUtil.putInt(context, "CURRENT_STORE_ID", storeId);
		}
	}

	public static int getCurrentStoreId(Context context) {
		return SharedPrefUtil.getInt(context, "CURRENT_STORE_ID", -1);
	}

	public static void saveBusinessMobile(Context context, String businessMobile) {
		SharedPrefUtil.putString(context, "businessMobile", businessMobile);
	}

	public static void saveGuiderAlias(Context context, String guiderAlias) {
		SharedPrefUtil.putString(context, "guiderAlias", guiderAlias);
	}

	public static void saveIsOpenFound(Context context, String isOpen) {
		SharedPrefUtil.putString(context, "IS_OPEN_FOUND", isOpen);
	}

	public static void saveBrandConfig(ApiResult result) throws JSONException {
		String isOpenBrand = result.getString("isOpenBrand");
		String isOpenNewItem = result.getString("isOpenNewItem");
		String isOpenBrandFilter = result.getString("isOpenBrandFilter");

		// An empty or missing field in the result leaves the stored flag unchanged, so a partial
		// response cannot switch a flag off.
		if (!StringUtils2.isEmpty(isOpenBrand)) {
			SharedPrefUtil.putString(App.getContext(), "IS_OPEN_BRAND", isOpenBrand);
		}
		if (!StringUtils2.isEmpty(isOpenNewItem)) {
			SharedPrefUtil.putString(App.getContext(), "IS_OPEN_NEW_ITEM", isOpenNewItem);
		}
		if (!StringUtils2.isEmpty(isOpenBrandFilter)) {
			SharedPrefUtil.putString(App.getContext(), "IS_OPEN_BRAND_FILTER", isOpenBrandFilter);
		}
	}

	public static boolean isOpenBrand() {
		String isOpenBrand = SharedPrefUtil.getString(App.getContext(), "IS_OPEN_BRAND", "0");
		// A missing key reads as "0", so the flag is off by default; any value other than one that
		// parses to 1 also reads as off.
		return NumberParser.toInt(isOpenBrand) == 1;
	}

	public static boolean isOpenBrandFilter() {
		String isOpenBrand = SharedPrefUtil.getString(App.getContext(), "IS_OPEN_BRAND_FILTER", "0");
		return NumberParser.toInt(isOpenBrand) == 1;
	}

	public static boolean isOpenNewItem() {
		String isOpenBrand = SharedPrefUtil.getString(App.getContext(), "IS_OPEN_NEW_ITEM", "0");
		return NumberParser.toInt(isOpenBrand) == 1;
	}

	public static boolean isOpenFound() {
		String isOpenFound = SharedPrefUtil.getString(App.getContext(), "IS_OPEN_FOUND", "0");
		return NumberParser.toInt(isOpenFound) == 1;
	}

	/**
	 * IM runs under the signed-in customer's account.
	 */
	public static boolean isIMEnabled() {
		// IM availability follows the login state only; no stored flag is checked.
		return AppSession.isLogin();
	}

	public static String getBusinessMobile(Context context) {

		return SharedPrefUtil.getString(context, "businessMobile");
	}

	public static String getGuiderAlias(Context context) {
		return SharedPrefUtil.getString(context, "guiderAlias");
	}


	public static void saveLoginPhone(String phone) {
		String oldPhone = SharedPrefUtil.getString(App.getContext(), "login_phone");
		// On the first save there is no old phone, so no change is flagged; a change is flagged
		// only when a different phone was stored before.
		if (oldPhone != null && !oldPhone.equals(phone)) {
			SharedPrefUtil.putBoolean(App.getContext(), "change_login", true);
		} else {
			SharedPrefUtil.putBoolean(App.getContext(), "change_login", false);
		}
		SharedPrefUtil.putString(App.getContext(), "login_phone", phone);
	}

	public static boolean consumeLoginChange() {
		boolean is = SharedPrefUtil.getBoolean(App.getContext(), "change_login");
		// Reading resets the flag, so a login change is reported to only the first caller after
		// saveLoginPhone.
		SharedPrefUtil.putBoolean(App.getContext(), "change_login", false);
		return is;
	}

    /**
     * 身份证有效性查验
     */
    public static boolean isValidIdCard(String idCard){
        /*
        身份证可能是15位或18位，应先判断格式是否为数字
         */
        Pattern pattern = Pattern
                .compile("(\\d{14}[0-9X])|(\\d{17}[0-9X])");
        // The pattern allows only 15 or 18 characters: digits, with a digit or 'X' at the end, so
        // a lowercase 'x' fails here.
        java.util.regex.Matcher matcher = pattern.matcher(idCard);
        //格式错误，直接返回false
        if (!matcher.matches()) {
            return false;
        }

        //校验日期是否合法
        boolean flag = true;
        // Groups 1 to 3 take the year after the first 6 digits (4 digits, or 2 digits prefixed
        // with "19" for 15-digit numbers), then the next 2 and 2 after that. For
        // "110101199003071234" this yields "1990/03/07".
        pattern = Pattern.compile(idCard.length() == 15 ? "\\d{6}(\\d{2})(\\d{2})(\\d{2}).*"
                : "\\d{6}(\\d{4})(\\d{2})(\\d{2}).*");      //匹配出生日期
        matcher = pattern.matcher(idCard);
        if (matcher.find()) {
            // A 15-character number has a two-digit year, which is prefixed with "19" to give the
            // four-digit year that isDateNotAfterToday parses.
            StringBuffer s = new StringBuffer(idCard.length() == 15 ? "19" : "");
            for (int i = 1; i <= 3; i++) {
                s.append(matcher.group(i));
                s.append("/");
            }
            s.delete(s.length() - 1, s.length());    //去掉最后一个"/"
            // A date that does not exist, such as 1990/02/30, or one after today makes the number
            // invalid.
            if (!isDateNotAfterToday(s.toString())) {
                flag = false;
            }
        }else{
            flag = false;
        }
        if(!flag) return false;

        //只对18位做校验,若为15位返回true
        if (idCard.length() != 18) return true;

        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // The format check has already ensured that the first 17 characters are digits, so
        // Integer.valueOf cannot throw here.
        for (int i = 0; i < idCard.length() - 1; i++) {
            sum += Integer.valueOf(idCard.substring(i, i + 1)) * weight[i];
        }
        int mod = sum % 11;
        char[] result = new char[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        // For "110101199003071234" the weighted sum is 174 and 174 % 11 is 9, so the table gives
        // '3'; the last character is '4', so the method returns false.
        return result[mod] == idCard.charAt(idCard.length() -1);
    }

    /**
     * 判断字符串是否为日期，且不超过当前时间
     */
    public static boolean isDateNotAfterToday(String strDate) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            // Without non-lenient parsing, a date such as 1990/13/40 would roll over into a valid
            // later date instead of failing.
            formatter.setLenient(false);    //禁止自动矫正错误日期
            Date birthDay = formatter.parse(strDate);
            // Formatting today and parsing it back drops the time of day, so a date equal to today
            // compares as not after it.
            Date today = formatter.parse(formatter.format(new Date()));
            long todayTime = today.getTime();
            long birthDayTime = birthDay.getTime();
            return birthDayTime <= todayTime;
        } catch (ParseException e) {
            return false;
        }
    }

    public static void saveIsNewHome(int isNewHome) {
        SharedPrefUtil.putInt(App.getContext(), "IS_NEW_HOME", isNewHome);
    }
    public static int getIsNewHome() {
        return SharedPrefUtil.getInt(App.getContext(), "IS_NEW_HOME", 0);
    }

    public static void saveCacheNewHome(String userInfo) {
        SharedPrefUtil.putString(App.getContext(), "CACHE_NEW_HOME", userInfo);
    }
    public static String getCacheNewHome() {
        // Returns null when nothing has been cached yet.
        return SharedPrefUtil.getString(App.getContext(), "CACHE_NEW_HOME", null);
    }
}
