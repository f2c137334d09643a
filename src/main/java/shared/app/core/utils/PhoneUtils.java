package shared.app.core.utils;

import java.util.regex.Pattern;

public final class PhoneUtils {

    private static final Pattern MAINLAND_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Whether the text is a mainland China mobile number: 11 digits, starting 13 to 19. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && MAINLAND_MOBILE.matcher(phone).matches();
    }
}
