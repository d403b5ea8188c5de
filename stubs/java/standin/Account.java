// Part of the Google sign-in stand-in: the one Google account on this device and its access token,
// from the setting stubs/account.properties (another file through -Dstubs.account), which the
// YouTube stand-in reads too, so both sides know who is signed in.
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Account {
    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("stubs.account", "stubs/account.properties"))) {
            properties.load(in);
        } catch (IOException e) {
            // no account on this device
        }
        return properties;
    }

    public static String email() {
        return load().getProperty("email");
    }

    public static String token() {
        return load().getProperty("token");
    }
}
