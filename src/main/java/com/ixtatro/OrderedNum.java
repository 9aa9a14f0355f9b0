package com.ixtatro;

/**
 * The numbers a priority level or index may take. Lower numbers come first.
 */
public enum OrderedNum {
    NUM0(0),
    NUM1(1),
    NUM2(2),
    NUM3(3),
    NUM4(4),
    NUM5(5),
    NUM6(6),
    NUM7(7),
    NUM8(8),
    NUM9(9);

    private int _num;

    OrderedNum(int num) {
        _num = num;
    }

    public int getNum() {
        return _num;
    }

    /**
     * Like valueOf(String), a number with no constant throws IllegalArgumentException.
     */
    public static OrderedNum valueOf(int num) {
        for (OrderedNum n : values()) {
            if (n._num == num) {
                return n;
            }
        }
        throw new IllegalArgumentException("No OrderedNum for " + num);
    }
}
