// Stand-in for the host's bundle helper (see README). It loads one properties bundle, named
// bundle.properties, through the class loader that it is given.
package com.canto.common.utils.ui.swing.helper;

import java.io.InputStream;
import java.util.Properties;

public class BundleHelper {

    private final Properties bundle = new Properties();

    private BundleHelper(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("bundle.properties")) {
            bundle.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("bundle.properties not found", e);
        }
    }

    public static BundleHelper getInstance(ClassLoader loader) {
        return new BundleHelper(loader);
    }

    /** The text under key; the second argument is accepted and changes nothing here. */
    public String getStringFromBundle(String key, boolean flag) {
        return bundle.getProperty(key);
    }
}
