/*
 * Holds the shared tap-sequence state read by NavClickListener: nine cells storing tap times, and
 * the last accepted index.
 */
package app.vpn.ui

internal object ClickGuard {

  val cells: List<Cell> by lazy {
    listOf(
      Cell(1, 0),
      Cell(1, 0),
      Cell(1, 0),
      Cell(1, 0),
      Cell(1, 0),
      Cell(1, 0),
      Cell(1, 0),
      Cell(1, 0),
      Cell(1, 0)
    )
  }

  @JvmStatic
  var lastIndex = -1

  data class Cell(val pos: Int, var time: Long)
}
