/*
 * Checks that SysProperties.getProperties gives null for a file it cannot find and loaded
 * Properties for openApiConfig.properties, whose transsion.appId is demo-app-id.
 */
package com.transsion.exchange.utils.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class SysPropertiesTest {

    @Test
    void getPropertiesLoadsAnExistingFileAndGivesNullForAMissingOne() {
        assertNull(SysProperties.INSTANCE.getProperties("missing.properties"));
        assertEquals("demo-app-id",
                SysProperties.INSTANCE.getProperties("openApiConfig.properties").getProperty("transsion.appId"));
    }
}
