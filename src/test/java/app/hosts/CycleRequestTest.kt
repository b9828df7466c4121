package app.hosts

import app.crypto.SslHelper
import app.net.headers.ConfigCenter
import app.net.headers.ConfigGroup
import app.util.AppPrefs
import app.vpn.task.ConfigManager
import app.vpn.task.EnvironmentTask
import app.vpn.task.FetchServerList
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer
import org.robolectric.annotation.ConscryptMode
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Host choice of a cycling request: the answering default host; when the current hosts don't
 * answer, the next resolver index (0 the default hosts, 1 the server's ipconfig list); and
 * HOST_UN_AVAILABLE when no index answers. Requests accept only a certificate that names the host.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CycleRequestTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = LocalBackend.start()
    }

    @After
    fun tearDown() = LocalBackend.stop(server)

    /** The server's ipconfig list, stored as ConfigTask stores it from client_config. */
    private fun storeIpConfig(vararg hosts: String) =
        AppPrefs.putString(ConfigManager.ipConfigKey, Gson().toJson(hosts), false)

    private fun serviceHost() = ConfigCenter.service.buildUrl("")

    @Test
    fun answeringDefaultHostIsChosen() {
        LocalBackend.useHosts(LocalBackend.closedHost(), server.hostPort())

        val (sites, error) = LocalBackend.run(CycleRequest(FetchServerList, true))

        assertEquals(ErrorCode.NO_ERROR, error.code)
        assertNotNull(sites)
        assertEquals(server.baseUrl(), serviceHost())
        assertEquals(0, EnvironmentTask.instance.contextIndex)
    }

    @Test
    fun fallsBackToIpConfigHostsAndBackToDefaultHosts() {
        val ipConfigServer = BackendServer.start(0)
        try {
            LocalBackend.useHosts(LocalBackend.closedHost(), LocalBackend.closedHost())
            storeIpConfig(ipConfigServer.hostPort())

            val (sites, error) = LocalBackend.run(CycleRequest(FetchServerList, true))
            assertEquals(ErrorCode.NO_ERROR, error.code)
            assertNotNull(sites)
            assertEquals(1, EnvironmentTask.instance.contextIndex)
            assertEquals(ipConfigServer.baseUrl(), serviceHost())
            assertEquals(listOf(ipConfigServer.hostPort()), ConfigGroup.readHosts(1))

            // The ipconfig host goes away and the default hosts answer again: the cycle wraps to index 0.
            ipConfigServer.stop()
            System.setProperty("api.hosts", server.hostPort())
            val (again, error2) = LocalBackend.run(CycleRequest(FetchServerList, true))
            assertEquals(ErrorCode.NO_ERROR, error2.code)
            assertNotNull(again)
            assertEquals(0, EnvironmentTask.instance.contextIndex)
            assertEquals(server.baseUrl(), serviceHost())
        } finally {
            ipConfigServer.stop()
        }
    }

    @Test
    fun noAnsweringHostEndsInHostUnavailable() {
        LocalBackend.useHosts(LocalBackend.closedHost())
        storeIpConfig(LocalBackend.closedHost())

        val (sites, error) = LocalBackend.run(CycleRequest(FetchServerList, true))

        assertNull(sites)
        assertEquals(ErrorCode.HOST_UN_AVAILABLE, error.code)
        // An ipconfig list that did not answer is not kept for the next cycle.
        assertTrue(ConfigGroup.readHosts(1).isEmpty())
    }

    @Test
    fun theServerCertificateMustNameTheHost() {
        val factory = SSLSocketFactory.getDefault() // the JVM trusts the server's own certificate, as the requests do
        (factory.createSocket("127.0.0.1", server.hostPort().substringAfter(':').toInt()) as SSLSocket).use {
            it.startHandshake()
            assertTrue(SslHelper.getHostnameVerifier().verify("127.0.0.1", it.session))
            assertFalse(SslHelper.getHostnameVerifier().verify("api.example.com", it.session))
        }
    }
}
