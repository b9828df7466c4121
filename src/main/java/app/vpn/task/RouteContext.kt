package app.vpn.task

/** One Google Play purchase to check on the API hosts (ContextRouteAction): product id and token. */
internal class RouteContext(val owner: RemoteUserTask, val sku: String, val token: String)
