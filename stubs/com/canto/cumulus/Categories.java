// Stand-in for the host API's categories, one level of a catalog's category tree (see README).
package com.canto.cumulus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Categories {

    private final Catalog catalog;
    private final List<Category> children = new ArrayList<>();

    Categories(Catalog catalog) {
        this.catalog = catalog;
    }

    /** Throws when no category on this level has that name. */
    public Category getCategory(String name) {
        for (Category category : children) {
            if (name.equals(category.getName())) {
                return category;
            }
        }
        throw new IllegalArgumentException("no category " + name);
    }

    public Category newCategory() {
        Category category = new Category(catalog.newID(), new Categories(catalog));
        children.add(category);
        return category;
    }

    void collectPaths(String parent, Map<Integer, String> paths) {
        for (Category category : children) {
            String path = parent + "/" + category.getName();
            paths.put(category.getID(), path);
            category.getSubCategories().collectPaths(path, paths);
        }
    }
}
