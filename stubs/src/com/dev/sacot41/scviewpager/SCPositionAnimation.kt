/*
 * Stand-in for SCViewPager's SCPositionAnimation: while the pager leaves page `page`, the view
 * moves by xOffset and yOffset pixels.
 */
package com.dev.sacot41.scviewpager

class SCPositionAnimation(val page: Int, val xOffset: Int, val yOffset: Int)
