/*
 * Holds a category and its subcategories behind getters only, with no setters, and both classes
 * implement Serializable so the whole tree serializes together.
 */
package com.sylarix.module.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类（一级），含其二级分类；total 为二级分类数。
 */
public class GoodsTypeModel implements Serializable {
    private String id;
    private String name;
    /**
     * total is a stored value, not derived from the size of subGoodsTypes.
     */
    private int total;
    private List<SubGoodsTypeModel> subGoodsTypes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    public List<SubGoodsTypeModel> getSubGoodsTypes() {
        return subGoodsTypes;
    }

    /**
     * Static nested, so it can be created and serialized without an outer GoodsTypeModel.
     */
    public static class SubGoodsTypeModel implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
