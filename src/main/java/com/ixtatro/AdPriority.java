/*
 * Pairs a level with an index as an ad's priority. Both are set once in the constructor and are
 * only read afterwards, since there are no setters.
 */
package com.ixtatro;

public class AdPriority {

    private OrderedNum _level;
    private OrderedNum _index;

    public AdPriority(OrderedNum level, OrderedNum index) {
        _level = level;
        _index = index;
    }

    public OrderedNum getIndex() {
        return _index;
    }

    public OrderedNum getLevel() {
        return _level;
    }
}
