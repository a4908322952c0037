package com.brireren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brireren.sdk.other.OaidHelper;
import com.demo.sdk.MainActivity;

import org.junit.Test;

public class XmSdkTest extends SdkTestBase {

    @Test
    public void initRunsBehindTheProtocolAndSetsTokenAndChannel() throws Exception {
        startDemo();
        awaitToast("初始化成功");
        assertEquals("xm", XmSdk.getInstance().getChannel());
        String oaid = OaidHelper.getInstance().getOaid();
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, server.lastBody("/platformv1/init").getString("oaid"));
    }
}
