/*
 * Loads UTF-8 properties files from the classpath through a single enum instance, either from a
 * named resource that may be absent or from a fixed config resource that must exist.
 */
package com.transsion.exchange.utils.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public enum SysProperties {

    /**
     * The only constant makes the enum a singleton; both methods keep no state and find resources
     * through this class's loader.
     */
    INSTANCE;

    /**
     * 获取配置信息
     *
     * @param fileName 配置文件名
     * @return 加载的配置，找不到文件时为 null
     */
    public Properties getProperties(String fileName) {
        Properties properties = null;
        InputStreamReader propertyIn = null;
        try {
            // A missing resource skips loading, so the method returns null instead of an empty
            // Properties.
            InputStream in = getClass().getClassLoader().getResourceAsStream(fileName);
            if (in != null) {
                propertyIn =
                    new InputStreamReader(in,
                        "UTF-8");
                properties = new Properties();
                properties.load(propertyIn);
            }
        } catch (IOException ioe) {
            // A read failure is only printed; if it happens during load, the partly filled
            // Properties is still returned.
            ioe.printStackTrace();
        } finally {
            // Properties is created only after the reader is opened, so a non-null result means
            // there is a reader to close.
            if (properties != null) {
                try {
                    propertyIn.close();
                } catch (IOException e1) {}
                }
            }
        return properties;
    }


    public Properties getConfigProperties() {
        Properties properties = null;
        try {
            // Unlike getProperties, a missing resource is fatal here, and an unchecked exception
            // is thrown instead of returning null.
            InputStream in = getClass().getClassLoader().getResourceAsStream("openApiConfig.properties");
            if (in == null) {
                throw new RuntimeException(
                        "openApiConfig.properties 没有被找到，请在resources目录下添加openApiConfig.properties文件！");
            }
            try (InputStreamReader propertyIn = new InputStreamReader(
                    in,"UTF-8")) {
                properties = new Properties();
                properties.load(propertyIn);
            }
        } catch (IOException e) {
            // Read errors are wrapped as unchecked, so this method never returns null.
            throw new RuntimeException(e);
        }
        return properties;
    }

}
