/*
 * Wraps one RefererInfo that is set at construction and exposed read-only.
 */
package app.vpn.env

import com.pv.common.model.RefererInfo

class ReferInfoHolder(val referInfo: RefererInfo)
