/*
 * Holds six public arrays of fixed int values, one per named set. Within each array the values are
 * consecutive and ascending, rising by one each step, with no repeats.
 */
package com.teldatec.dreamdays;

// 自定义属性
public final class AttrIds
{
    /**
     * Ten consecutive values. The last is one below the first value of indicatorAttrs, and
     * groupAttrs starts right after indicatorAttrs ends.
     */
    public static final int[] itemAttrs = {2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017,
            2130772018, 2130772019, 2130772020};
    public static final int[] groupAttrs = {2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030,
            2130772031, 2130772032};
    public static final int[] chartAttrs = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
            2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983,
            2130771984, 2130771985, 2130771986, 2130771987};
    public static final int[] tabAttrs = {2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
            2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010};
    public static final int[] indicatorAttrs = {2130772021, 2130772022, 2130772023};
    public static final int[] badgeAttrs = {2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994,
            2130771995};

    /**
     * Every member is static, so no instance is needed to read the arrays.
     */
    public AttrIds()
    {
    }
}
