/*
 * Names three int constants for reference elsewhere; 2131951618 lies between them and is unused.
 */
package app.core;

public final class XmlRes {
    public static final int default_configs = 2131951616;
    public static final int default_vpn_configs = 2131951617;

    public static final int network_security_config = 2131951619;
}
