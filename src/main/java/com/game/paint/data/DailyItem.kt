/*
 * Holds one daily entry: its text fields, a layout and a tag code, an item count and the task
 * briefs it lists.
 */
package com.game.paint.data

public data class DailyItem(
  public var key: String = "",
  @Deprecated(message = "Use 'brief' for title")
  public var title: String = "",
  public var brief: String = "",
  public var description: String = "",
  public var dateInfo: String = "",
  public var layout: Int = LAYOUT_TYPE_1,
  public var tag: Int = TAG_TYPE_1,
  public var itemTotal: Int = 0,
  public var taskList: List<PaintingTaskBrief> = emptyList()
) {
  /**
   * Codes 0 to 4 for layout and tag; a new DailyItem starts with LAYOUT_TYPE_1 and TAG_TYPE_1.
   */
  public companion object {
    public const val LAYOUT_TYPE_0: Int = 0

    public const val LAYOUT_TYPE_1: Int = 1

    public const val LAYOUT_TYPE_2: Int = 2

    public const val LAYOUT_TYPE_3: Int = 3

    public const val LAYOUT_TYPE_4: Int = 4

    public const val TAG_TYPE_0: Int = 0

    public const val TAG_TYPE_1: Int = 1

    public const val TAG_TYPE_2: Int = 2

    public const val TAG_TYPE_3: Int = 3

    public const val TAG_TYPE_4: Int = 4
  }
}
