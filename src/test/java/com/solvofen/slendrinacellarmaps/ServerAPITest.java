/*
 * Calls ServerAPI.get through the proxy that startAsProxy sets, and checks the status and body on
 * success and on a failed connection.
 */
package com.solvofen.slendrinacellarmaps;

import static org.junit.Assert.assertEquals;

import com.solvofen.slendrinacellarmaps.utils.ServerAPI;

import org.junit.Test;

import java.nio.file.Files;

import settingsserver.SettingsServer;

public class ServerAPITest {
    private static final String SETTINGS_URL = "http://maps.example/am4/slendrina/data.php";

    @Test
    public void getReturnsStatusAndBody() throws Exception {
        SettingsServer server = SettingsServer.startAsProxy(SettingsServer.SHIPPED_ROOT);
        try {
            ServerAPI.Result result = ServerAPI.get(SETTINGS_URL);
            assertEquals(200, result.response);
            String shipped = new String(Files.readAllBytes(
                    SettingsServer.SHIPPED_ROOT.resolve("am4/slendrina/data.php")));
            // The expected body is the shipped file with its newlines removed.
            assertEquals(shipped.replace("\n", ""), result.body);
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedRequestGives400() throws Exception {
        // Stopping the server at once leaves the proxy on a closed port, so get reports 400.
        SettingsServer.startAsProxy(SettingsServer.SHIPPED_ROOT).stop();
        assertEquals(400, ServerAPI.get(SETTINGS_URL).response);
    }
}
