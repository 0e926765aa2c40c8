/*
 * Works out the index from a single-bit type and looks up the section's fixed title and
 * description with it.
 */
package com.ixvilin.garbage;

/**
 * One of the seven garbage types as a list shows it: id is the type's index (0 for type 1 up to 6
 * for type 64) and position the place of its section in the list.
 */
public class GarbageCategory {

  private static final String[] TITLES = {
      "广告垃圾", "装过的安装包", "应用垃圾", "内存垃圾", "大文件", "卸载残留垃圾", "系统垃圾"};

  private static final String[] DESCRIPTIONS = {
      "无用的应用内广告,不影响使用",
      "使用过的应用安装包,不影响使用",
      "无用的应用垃圾,不影响使用",
      "无用的内存占用，清理可提高手机速度",
      "大于10M的文件",
      "应用卸载之后残留垃圾,不影响使用",
      "无用的系统运行记录,不影响使用"};

  public final int id;
  public final int type;
  public final int position;
  public final String title;
  public final String description;

  public GarbageCategory(int type, int position) {
    this.type = type;
    // Example: type 16 has four trailing zeros, giving id 4 and the fifth title. Type 12 uses its
    // lowest bit and gives 2. Type 0 gives 32 and throws.
    this.id = Integer.numberOfTrailingZeros(type);
    this.position = position;
    this.title = TITLES[id];
    this.description = DESCRIPTIONS[id];
  }
}
