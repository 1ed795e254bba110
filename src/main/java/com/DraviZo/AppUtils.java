package com.DraviZo;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.dorreza.indio.R;

import java.util.Locale;

/**
 * Static utility methods: string parsing, hashing, decoding, a Toast helper
 * and Locale-based language detection.
 */
public final class AppUtils {

    /** Cached flag checked by {@link #isCachedTrue()}. */
    private static int mailSent = -1;

    /**
     * Computes a deterministic hash of a string using modular arithmetic on
     * its printable character codes.
     *
     * @param email The string to hash.
     * @return An integer hash, or {@code 0} if the input is null/empty.
     */
    public static int computeHash(String email) {
        // Null and empty input both give 0.
        if (TextUtils.isEmpty(email)) {
            return 0;
        }

        int length = email.length();
        // Characters outside codes 32 to 126 are skipped in both passes. Example: "ab" gives 13 +
        // 97 + 98 = 208. Then 'a' adds 97 % 29 = 10 and 'b' adds 3, for 221.
        long sum = 13;
        int i = 0;
        long ch = 0;
        for (i = 0; i < length; i++) {
            ch = email.charAt(i);
            if (ch >= 32 && ch < 127) { // ignore non-printable characters
                sum += ch; // adding all char values
            }
        }

        for (i = 0; i < length; i++) {
            ch = email.charAt(i);
            if (ch >= 32 && ch < 127) { // ignore non-printable characters
                if (ch % 3 == 0) {
                    sum += ch % 77;
                } else if (ch % 3 == 1) {
                    sum += ch % 29;
                } else {
                    sum += 3;
                }
            }
        }

        // The result ranges from 0 to 99998.
        return (int)(sum % 99999);
    }

    /**
     * Checks the cached flag.
     *
     * @return {@code true} if the cached flag is {@code 1}.
     */
    public static boolean isCachedTrue() {
        return mailSent == 1;
    }

    /**
     * Parses an integer value from a string after the given delimiter.
     * Reads the text following the delimiter, terminated by ';' or '|'.
     *
     * @param text  The full string to search.
     * @param start The delimiter prefix.
     * @return The parsed integer, or {@code 0} if not found or parsing fails.
     */
    public static int parseIntAfter(String text, String start) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(start)) {
            return 0;
        }
        int p1 = text.indexOf(start);
        if (p1 < 0)
            return 0;
        p1 += start.length();
        // The value ends at the first ';' or '|' after the prefix.
        // Example: ("x=12;y=3", "x=") gives 12, and so does ("x=12|y=3;", "x=").
        int p2 = text.indexOf(";", p1);
        int p3 = text.indexOf("|", p1);
        if (p2 < 0 || (p3 >= 0 && p3 < p2))
            p2 = p3;

        String rest = "";
        if (p2 >= 0)
            rest = text.substring(p1, p2);
        else
            rest = text.substring(p1);
        int out = 0;
        // Empty text, spaces, non-digits and values beyond int range all fall back to 0. A caller
        // cannot tell these from a real 0.
        try {
            out = Integer.parseInt(rest);
        } catch (Exception e) {}
        return out;
    }

    /**
     * Returns the substring of {@code text} after the first occurrence
     * of {@code prefix}, or an empty string if not found.
     *
     * @param text   The full string to search.
     * @param prefix The anchor prefix.
     * @return The substring after the prefix, or {@code ""}.
     */
    public static String substringAfter(String text, String prefix) {
        String result = "";
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(prefix)) {
            return result;
        }
        // Only the first occurrence counts. A prefix at the very end gives "".
        int p1 = text.indexOf(prefix);
        if (p1 >= 0) {
            result = text.substring(p1 + prefix.length());
            if (result == null)
                result = "";
        }
        return result;
    }

    /**
     * Shows the {@code set_showbar_msg_next} string as a Toast on the UI thread.
     *
     * @param act The Activity used to show the Toast.
     */
    public static void showSetShowbarMessage(final Activity act) {

        // The string is read on the calling thread. Only the Toast itself is posted to the UI
        // thread.
        String txt = act.getResources().getString(R.string.set_showbar_msg_next);
        act.runOnUiThread(new ToastRunnable(act, txt));
    }

    /**
     * Decodes a list of numbers separated by 'A', 'B' or 'C' into characters.
     * Each number is reduced by an offset derived from the key's character sum.
     */
    private static void decodeInto(String input, String key, StringBuilder output){
        int sum = 0;
        for(int i=0; i<key.length(); i++){
            sum += (int)key.charAt(i);
        }

        // Example: a key whose character sum is 100 gives oddv 100 % 13 + 13 = 22 and evenv 100 %
        // 37 + 37 = 63. Odd positions always subtract 13 to 25, even positions 37 to 73.
        int oddv = sum % 13 + 13;
        int evenv = sum % 37 + 37;

        String temp = input;
        for(int i=35; i<=37; i++){
            temp = temp.replaceAll(""+(char)(i+33), ""); // strip 'D', 'E' and 'F'
        }

        for(int i=33; i<=34; i++){
            temp = temp.replaceAll(""+(char)(i+33), "A"); // 'B' and 'C' separate like 'A'
        }
        // Empty pieces, such as those from adjacent separators, fail to parse and are skipped by
        // the catch.
        String[] data = temp.split("A");

        for(int i=0; i<data.length; i++){
            try{
                int val = 0;
                if(i%2==1){
                    val = Integer.parseInt(data[i]) - oddv;
                }else{
                    val = Integer.parseInt(data[i]) - evenv;
                }
                // Results of 0 or below add nothing, so the output can be shorter than the list of
                // numbers.
                if(val>0){
                    output.append((char)val);
                }
            }catch(Exception e){}
        }
    }

    /**
     * Decodes an encoded string. On SDK 8+ the input is Base64-decoded;
     * if a key is given, the input is instead decoded by
     * {@link #decodeInto(String, String, StringBuilder)}.
     *
     * @param input The encoded input string.
     * @param array An optional key for {@link #decodeInto(String, String, StringBuilder)}.
     * @return The decoded string, or {@code ""} for empty input.
     */
    public static String decode(String input, String array){
        if(TextUtils.isEmpty(input)){
            return "";
        }
        String text = input;
        if(Build.VERSION.SDK_INT>=8){
            // Base64 is only available from API level 8.
            text = new String(Base64.decode(input, Base64.DEFAULT));
        }

        if(!TextUtils.isEmpty(array)){
            StringBuilder decoded = new StringBuilder();
            decodeInto(input, array, decoded);
            return decoded.toString();
        }
        // Below SDK 8 this is the input unchanged.
        return text;
    }

    /**
     * Detects whether the device's system locale is Spanish, Catalan,
     * Basque or Galician.
     *
     * @return {@code true} if the locale is one of these language codes.
     */
    public static boolean isRegionalLanguage() {
        int language = 0; // 1 = en, 2 = es, 3 = pt, 4 = ca, 5 = eu, 6 = gl, 0 = others
        // getLanguage gives only the language part, so "es" matches whatever the country.
        String deflang = Locale.getDefault().getLanguage();

        if (deflang.equalsIgnoreCase("en")) {
            language = 1;
        } else if (deflang.equalsIgnoreCase("es")) {
            language = 2;
        } else if (deflang.equalsIgnoreCase("pt")) {
            language = 3;
        } else if (deflang.equalsIgnoreCase("ca")) {
            language = 4;
        } else if (deflang.equalsIgnoreCase("eu")) {
            language = 5;
        } else if (deflang.equalsIgnoreCase("gl")) {
            language = 6;
        }

        // English and Portuguese are recognised above but still give false. Only es, ca, eu and gl
        // give true.
        return language == 2 || language == 4 || language == 5 || language == 6;
    }

}
