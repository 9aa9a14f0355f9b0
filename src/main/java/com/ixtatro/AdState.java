/*
 * Lists an ad's lifecycle states. Each state carries a name equal to its constant and an index
 * from 0 to 5 in declaration order.
 */
package com.ixtatro;

/**
 * 广告状态
 */
public enum AdState {
    Failure("Failure", 0),
    Nil("Nil", 1),
    Shown("Shown", 2),
    Close("Close", 3),
    Request("Request", 4),
    Loaded("Loaded", 5);

    private String _name;
    private int _index;

    AdState(String name, int index) {
        _name = name;
        _index = index;
    }

    public int getIndex() {
        return _index;
    }

    public String getName() {
        return _name;
    }
}
