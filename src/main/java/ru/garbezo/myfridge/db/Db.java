/*
 * Reads and writes the app's ORMLite tables for recipes, recipe categories, product categories,
 * products and recipe products; the recipe-product table also serves as the shopping list read by
 * getShopping. Every method fetches its DAO from App.getDatabaseHelper() when called, so the class
 * keeps no state between calls. Products carry boolean flags for fridge, favourite, ignored and
 * blacklist, each with a synonym variant. updateHolodilnik and saveBlackList copy these flags to
 * related names from a bundled synonyms file and the transform string arrays.
 * searchRecipeByProduct reads the flags to gather, filter and weight recipes. Failures are caught
 * inside each method; on error callers get null, an empty list, an empty Recipe or nothing,
 * depending on the method.
 */
package ru.garbezo.myfridge.db;

import android.content.res.Resources;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.Category;
import ru.garbezo.myfridge.model.Products;
import ru.garbezo.myfridge.model.Recipe;
import ru.garbezo.myfridge.model.RecipeCategory;
import ru.garbezo.myfridge.model.RecipeProduct;

public class Db {

    public Db() {
    }

    /**
     * Inserts a new recipe under an id computed from the rows already stored, after deriving its
     * stored text columns from its in-memory data.
     */
    public void saveRecipe(Recipe recipe) {
        Dao<Recipe, Integer> recipeDao;
        try {
            recipeDao = App.getDatabaseHelper().getDao(Recipe.class);
            List<Recipe> recipeList = recipeDao.queryForAll();
            // The new id is the id of the last row queryForAll returns, plus one. For example, if
            // that row has id 57 the recipe is stored as 58. The id is set here, not by the
            // database.
            recipe.set_id(recipeList.get(recipeList.size() - 1).get_id() + 1);
            // The derived columns cat_repice, basic_str and main_str must be filled before create,
            // because the category and ingredient searches below match against these stored
            // strings, not against the recipe's lists.
            recipe.setCat_repice();
            recipe.setBasic_str();
            recipe.setMain_str();
            App.getDatabaseHelper().getDao(Recipe.class).create(recipe);
        } catch (SQLException e) {
            e.printStackTrace();
            // On a SQL failure the stack trace is printed and a ContentViewEvent named after the
            // method is sent to Answers, with the message and vendor error code as attributes. The
            // caller gets no signal, and most catch blocks below follow this same pattern.
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("saveRecipe")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
        }
    }

    /**
     * Inserts each recipe product in list order. An SQLException stops the loop, so rows created
     * before the failing one stay in the table.
     */
    public void saveListRecipesProduct(List<RecipeProduct> listRecipeProduct){
        try {
            Dao<RecipeProduct, Integer> productDao = App.getDatabaseHelper().getDao(RecipeProduct.class);
            for (RecipeProduct recipeProduct : listRecipeProduct) {
                productDao.create(recipeProduct);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("saveListRecipesProduct")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())
                    .putCustomAttribute("code",e.getErrorCode()));
        }
    }
///////////////////////////////////

    public List<Recipe> searchRecipe(String product ) {
        // Searches recipes by one typed word. It returns the union of recipes whose name or
        // main_str contains the word, or null if a query fails.
        List<Recipe> listRecipe = null;
        try {
            Dao<Recipe, Integer> recipeDao = App.getDatabaseHelper().getDao(Recipe.class);
            QueryBuilder<Recipe, Integer> queryBuilderNAME = recipeDao.queryBuilder();
            QueryBuilder<Recipe, Integer> queryBuilderSTR = recipeDao.queryBuilder();
            // Upper-cases only the first character, so "milk" becomes "Milk". Each LIKE is then
            // run both as typed and capitalised, which lets lower-case input find names that start
            // with a capital letter.
            String name = product.substring(0, 1).toUpperCase() + product.substring(1);
            // The name query matches the word anywhere in the name, via the leading and trailing %
            // wildcards.
            queryBuilderNAME.where().like("name", "%" + product + "%").or().like("name", "%" + name + "%" );
            // Both main_str patterns, as typed and capitalised, match anywhere.
            queryBuilderSTR.where().like("main_str",  "%" + product + "%").or().like("main_str",  "%"+ name + "%");
            // Only the name query is ordered. The main_str results are appended after it
            // unordered.
            queryBuilderNAME.orderBy("name", true);
            PreparedQuery<Recipe> preparedQueryName = queryBuilderNAME.prepare();
            PreparedQuery<Recipe> preparedQueryStr = queryBuilderSTR.prepare();

            // Name matches are fetched first; main_str matches are fetched only in the branch
            // below and added to them.
            listRecipe = recipeDao.query(preparedQueryName);

            if (listRecipe != null) {
                List<Recipe> listRecipeByMain = recipeDao.query(preparedQueryStr);
                listRecipe.addAll(listRecipeByMain);

                // A recipe found by both name and main_str appears twice in the combined list.
                // Passing the list through a HashSet removes such repeats as far as Recipe's
                // equals and hashCode treat them as equal. The list is then refilled in the set's
                // iteration order, so the name order from the first query is not kept.
                Set<Recipe> set = new HashSet<>(listRecipe);
                listRecipe.clear();
                listRecipe.addAll(set);
            } else
                listRecipe = recipeDao.query(preparedQueryStr);

            // The returned list is the DAO's own result list, refilled in place.
            return listRecipe;

        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("searchRecipe")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())
                    .putCustomAttribute("code",e.getErrorCode()));
            // Unlike most list readers in this class, this one returns null on error, so callers
            // must check for it.
            return null;
        }
    }

///////////////////////////////////

    public List<Recipe> searchRecipeByProduct(List<String> product) {
        // Per-recipe match counts, reset at the top of each recipe's scoring pass. The n*Other
        // counters track matches in the recipe's Other list, which is weighted separately and ten
        // times lower.
        double nFavotite = 0;
        double nFavotiteOther = 0;
        double nHolodilnik = 0;
        double nHolodilnikOther = 0;
        List<Recipe> listRecipes = new ArrayList<>();
        Set<Recipe> setRecipe = new HashSet<Recipe>();
        // The favourite and fridge sets come from queries with opposite favorite conditions (true
        // and false), so no product is in both and none is counted twice. Each set also excludes
        // products marked ignored_holodilnik.
        Set<Products> setFavorite = new HashSet<>(getListeProductsFavorite());
        Set<Products> setHolodilnik = new HashSet<>(getListeProductsHolodilnikNotFavotite());
        // Blacklisted products together with their blacklist synonyms. Any recipe mentioning one
        // of them is dropped after the candidates are gathered.
        Set<Products> setBlack = new HashSet<Products>(getProductsBlackListWithSinonim());
        try {
            Dao<Recipe, Integer> recipeDao = App.getDatabaseHelper().getDao(Recipe.class);
            QueryBuilder<Recipe, Integer> queryBuilderStr;
            // Candidates are gathered by substring match on the main_str and basic_str columns for
            // every typed name, then for every favourite and every fridge product. The Set keeps a
            // recipe returned by several queries only once, as far as Recipe's equals and hashCode
            // allow.
            for (String name : product) {
                queryBuilderStr = recipeDao.queryBuilder();

                queryBuilderStr.where().like("main_str", "%" + name + "%");
                setRecipe.addAll(recipeDao.query(queryBuilderStr.prepare()));

                queryBuilderStr = recipeDao.queryBuilder();
                queryBuilderStr.where().like("basic_str", "%" + name + "%");
                setRecipe.addAll(recipeDao.query(queryBuilderStr.prepare()));
            }
            // Favourites add candidates even when the user typed nothing, so an empty product list
            // still yields recipes that use favourite or fridge products.
            for (Products item : setFavorite) {
                queryBuilderStr = recipeDao.queryBuilder();
                queryBuilderStr.where().like("main_str", "%" + item.getName() + "%");
                setRecipe.addAll(recipeDao.query(queryBuilderStr.prepare()));

                queryBuilderStr = recipeDao.queryBuilder();
                queryBuilderStr.where().like("basic_str", "%" + item.getName() + "%");
                setRecipe.addAll(recipeDao.query(queryBuilderStr.prepare()));
            }
            // Same two column searches for fridge products that are not favourites.
            for (Products item : setHolodilnik) {
                queryBuilderStr = recipeDao.queryBuilder();
                queryBuilderStr.where().like("main_str", "%" + item.getName() + "%");
                setRecipe.addAll(recipeDao.query(queryBuilderStr.prepare()));

                queryBuilderStr = recipeDao.queryBuilder();
                queryBuilderStr.where().like("basic_str", "%" + item.getName() + "%");
                setRecipe.addAll(recipeDao.query(queryBuilderStr.prepare()));
            }

            // удаляем рецепты с блеклистом
            for (Products item : setBlack) {
                // Removal runs after all additions, so a recipe whose main_str or basic_str
                // contains a blacklisted name is excluded even if a favourite or typed name
                // brought it in.
                queryBuilderStr = recipeDao.queryBuilder();
                queryBuilderStr.where().like("main_str", "%" + item.getName() + "%");
                setRecipe.removeAll(recipeDao.query(queryBuilderStr.prepare()));

                queryBuilderStr = recipeDao.queryBuilder();
                queryBuilderStr.where().like("basic_str", "%" + item.getName() + "%");
                setRecipe.removeAll(recipeDao.query(queryBuilderStr.prepare()));
            }

            // Scores each remaining candidate. Only exact name equality between a recipe product's
            // getN() and a favourite or fridge product name counts here; the typed names only
            // select candidates and add nothing to the weight.
            for (Recipe recipe : setRecipe) {
                nFavotite = 0;
                nFavotiteOther = 0;
                nHolodilnik = 0;
                nHolodilnikOther = 0;
                // These calls run before getMain, getBasic and getOther are read below. Each
                // getter may still return null, and every count checks for that.
                recipe.setMain();
                recipe.setBasic();
                recipe.setOther();

                // The denominator for the main score is the combined size of the Basic and Main
                // lists. For example, 3 basic plus 2 main items gives 5, and a null list counts as
                // 0.
                int count_of_products;
                if (recipe.getBasic() == null)
                    count_of_products = 0;
                else
                    count_of_products = recipe.getBasic().size();
                if (recipe.getMain() != null)
                    count_of_products += recipe.getMain().size();

                // Each favourite is compared with every item of each list, so a favourite listed
                // under two items of Basic adds 2. Basic and Main matches share nFavotite; matches
                // in Other go to nFavotiteOther.
                for (Products productFavotite : setFavorite) {
                    if (recipe.getBasic() != null)
                        for (RecipeProduct recipeProduct : recipe.getBasic())
                            if (recipeProduct.getN().equals(productFavotite.getName()))
                                nFavotite++;

                    if (recipe.getMain() != null)
                        for (RecipeProduct recipeProduct : recipe.getMain())
                            if (recipeProduct.getN().equals(productFavotite.getName()))
                                nFavotite++;

                    if (recipe.getOther() != null)
                        for (RecipeProduct recipeProduct : recipe.getOther())
                            if (recipeProduct.getN().equals(productFavotite.getName()))
                                nFavotiteOther++;
                }

                // Same counting for fridge-only products: Basic and Main matches go to
                // nHolodilnik, Other matches to nHolodilnikOther.
                for (Products productHolodilnik : setHolodilnik) {
                    if (recipe.getBasic() != null)
                        for (RecipeProduct recipeProduct : recipe.getBasic())
                            if (recipeProduct.getN().equals(productHolodilnik.getName()))
                                nHolodilnik++;

                    if (recipe.getMain() != null)
                        for (RecipeProduct recipeProduct : recipe.getMain())
                            if (recipeProduct.getN().equals(productHolodilnik.getName()))
                                nHolodilnik++;

                    if (recipe.getOther() != null)
                        for (RecipeProduct recipeProduct : recipe.getOther())
                            if (recipeProduct.getN().equals(productHolodilnik.getName()))
                                nHolodilnikOther++;
                }

                // Main score with factor 10. For example, 1 favourite and 2 fridge matches among 5
                // main and basic items give 10 × (1 + (2.01 × 0.5) / (5 − 1 + 0.1)) = 10 × (1 +
                // 1.005 / 4.1) ≈ 12.451.
                recipe.setWeight(calculate(nFavotite, nHolodilnik, count_of_products, true));
                // The Other score uses the Other list's size as its denominator. If getOther() is
                // null, count_of_products keeps the basic plus main total and both Other counters
                // stay 0, which adds only 0.005 / (total + 0.1).
                if (recipe.getOther() != null)
                    count_of_products = recipe.getOther().size();
                // Other score with factor 1, added to the main score. For example, 1 fridge match
                // among 4 Other items adds 0.505 / 4.1 ≈ 0.123, making the total above about
                // 12.574.
                recipe.setWeight(recipe.getWeight() + calculate(nFavotiteOther, nHolodilnikOther, count_of_products, false));

                listRecipes.add(recipe);
            }

            // Sorts by descending weight, so recipes that use more favourites and fridge items
            // come first.
            Collections.sort(listRecipes, new RecipeWeightComparator());

            return listRecipes;

        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("searchRecipeByProduct")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
            // Returns an empty list rather than null on error, unlike searchRecipe.
            return new ArrayList<>();
        }
    }

    // рецепты с большим весом - первыми
    public class RecipeWeightComparator implements Comparator<Recipe> {
        @Override
        public int compare(Recipe c1, Recipe c2) {
            if (c1.getWeight() > c2.getWeight()) return -1;
            if (c1.getWeight() < c2.getWeight()) return 1;
            if (c1.getWeight() == c2.getWeight()) return 0;
            return -1000;
        }
    }

///////////////////////////////////

    public List<Recipe> searchRecipeByCategory(int idItem) {
        // Returns the recipes whose cat_repice text contains the given category id, or null if the
        // query fails.
        try {
            List<Recipe> listRecipeByCategory = null;
            Dao<Recipe, Integer> recipeDao = App.getDatabaseHelper().getDao(Recipe.class);
            QueryBuilder<Recipe, Integer> queryBuilder = recipeDao.queryBuilder();
            // The id is matched as a substring of the stored cat_repice string. For idItem 4, any
            // value whose text contains the character 4 anywhere matches, including values such as
            // 14 or 40.
            queryBuilder.where().like("cat_repice", "%" + idItem + "%");
            PreparedQuery<Recipe> preparedQuery = queryBuilder.prepare();
            listRecipeByCategory = recipeDao.query(preparedQuery);
            return listRecipeByCategory;
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("searchItemEvents")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
            return null;
        }
    }


///////////////////////////////////

    public List<Recipe> recipesListMy() {
        // Returns only rows with my_own set to true, or null on a query failure.
        try {
            Dao<Recipe, Integer> recipeDao = App.getDatabaseHelper().getDao(Recipe.class);
            QueryBuilder<Recipe, Integer> queryBuilder = recipeDao.queryBuilder();
            queryBuilder.where().eq("my_own", true);
            PreparedQuery<Recipe> preparedQuery = queryBuilder.prepare();
            return recipeDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("recipesListMy")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
            return null;
        }
    }

///////////////////////////////////

    public Recipe getRecipe(int _id) {
        // Looks up one recipe by its id column and returns it. If nothing matches or the query
        // fails, it returns a new empty Recipe instead of null.
        Dao<Recipe, Integer> recipeDao;
        Recipe recipe = new Recipe();
        try {
            recipeDao = App.getDatabaseHelper().getDao(Recipe.class);
            QueryBuilder<Recipe, Integer> queryBuilder = recipeDao.queryBuilder();
            queryBuilder.where().eq("id", _id);
            PreparedQuery<Recipe> preparedQuery = queryBuilder.prepare();
            List<Recipe> listRecipe = recipeDao.query(preparedQuery);
            // An empty result falls through to the empty Recipe built above, so callers cannot
            // tell "not found" from "error".
            if (listRecipe.size() != 0)
                return listRecipe.get(0);

        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getRecipe")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
        }
        return recipe;
    }

///////////////////////////////////

    public Recipe getRecipeByName(String name) {
        // Exact, case-sensitive name lookup. If several rows share the name, the first one the
        // query returns is used, and the same empty-Recipe fallback as getRecipe applies.
        Dao<Recipe, Integer> recipeDao;
        Recipe recipe = new Recipe();
        try {
            recipeDao = App.getDatabaseHelper().getDao(Recipe.class);
            QueryBuilder<Recipe, Integer> queryBuilder = recipeDao.queryBuilder();
            queryBuilder.where().eq("name", name);
            PreparedQuery<Recipe> preparedQuery = queryBuilder.prepare();
            List<Recipe> listRecipe = recipeDao.query(preparedQuery);
            if (listRecipe.size() != 0)
                return listRecipe.get(0);

        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getRecipe")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
        }
        return recipe;
    }

///////////////////////////////////

    public List<RecipeCategory> getListRecipeCategory(int parent) {
        // Returns the recipe categories whose parent column equals the given id. Passing a
        // category id yields its direct children, and an empty list is returned on error.
        List<RecipeCategory> listRecipeCategory;
        try {
            Dao<RecipeCategory, Integer> recipeCategoryDao = App.getDatabaseHelper().getDao(RecipeCategory.class);
            QueryBuilder<RecipeCategory, Integer> queryBuilder = recipeCategoryDao.queryBuilder();
            queryBuilder.where().eq("parent", parent);
            PreparedQuery<RecipeCategory> preparedQuery = queryBuilder.prepare();
            listRecipeCategory = recipeCategoryDao.query(preparedQuery);
            return listRecipeCategory;
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getListRecipeCategory")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number

            // Besides the content-view event, the error is also logged as a custom event with the
            // message as its only attribute.
            Answers.getInstance().logCustom(new CustomEvent("getListRecipeCategory")
                    .putCustomAttribute("error", e.getMessage()));
        }
        return new ArrayList<>();
    }

///////////////////////////////////

    public List<Recipe> getListRecipe(){
        // Returns every recipe row. On failure it only prints the trace, with no Answers event,
        // and returns null.
        List<Recipe> recipeList;
        try {
            Dao<Recipe, Integer> recipeDao = App.getDatabaseHelper().getDao(Recipe.class);
            recipeList = recipeDao.queryForAll();
            return recipeList;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

///////////////////////////////////

    public RecipeCategory getRecipeCategory(int id) {
        // Returns the category with this id, or null when the query fails.
        try {
            Dao<RecipeCategory, Integer> recipeCategoryDao = App.getDatabaseHelper().getDao(RecipeCategory.class);
            QueryBuilder<RecipeCategory, Integer> queryBuilder = recipeCategoryDao.queryBuilder();
            queryBuilder.where().eq("id", id);
            PreparedQuery<RecipeCategory> preparedQuery = queryBuilder.prepare();
            List<RecipeCategory> listRecipeCategory = recipeCategoryDao.query(preparedQuery);
            // Takes the first match directly, so the id must exist in the table.
            return listRecipeCategory.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getListRecipeCategory")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
            Answers.getInstance().logCustom(new CustomEvent("getListRecipeCategory")
                    .putCustomAttribute("error", e.getMessage()));
        }
        return null;
    }

///////////////////////////////////

    public void updatetRecipeCategory(int id, boolean add) {
        // Adjusts a category's count_my counter by one in either direction: add true increments,
        // false decrements.
        try {
            Dao<RecipeCategory, Integer> recipeCategoryDao = App.getDatabaseHelper().getDao(RecipeCategory.class);
            QueryBuilder<RecipeCategory, Integer> queryBuilder = recipeCategoryDao.queryBuilder();
            queryBuilder.where().eq("id", id);
            PreparedQuery<RecipeCategory> preparedQuery = queryBuilder.prepare();
            List<RecipeCategory> listRecipeCategory = recipeCategoryDao.query(preparedQuery);
            RecipeCategory recipeCategory = listRecipeCategory.get(0);

            // The new value is computed in memory from the row just read. For example, a stored
            // count_my of 3 becomes 4 when adding and 2 when removing.
            if (add)
                recipeCategory.setCount_my(recipeCategory.getCount_my() + 1);
            else
                recipeCategory.setCount_my(recipeCategory.getCount_my() - 1);

            // Writes only the count_my column for this id; the category's other columns are left
            // untouched.
            UpdateBuilder<RecipeCategory, Integer> updateBuilder = recipeCategoryDao.updateBuilder();
            updateBuilder.where().eq("id", id);
            updateBuilder.updateColumnValue("count_my", recipeCategory.getCount_my());
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("updatetRecipeCategory")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number

            Answers.getInstance().logCustom(new CustomEvent("updatetRecipeCategory")
                    .putCustomAttribute("error", e.getMessage()));
        }
    }

///////////////////////////////////

    public List<Category> getListeCategory() {
        // Returns all product categories sorted by name ascending, or an empty list on error.
        List<Category> listCategory;
        try {
            Dao<Category, Integer> categoryDao = App.getDatabaseHelper().getDao(Category.class);
            QueryBuilder<Category, Integer> queryBuilder = categoryDao.queryBuilder();

            queryBuilder.orderBy("name", true);
            PreparedQuery<Category> preparedQuery = queryBuilder.prepare();
            listCategory = categoryDao.query(preparedQuery);
            return listCategory;
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getListeCategory")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
            Answers.getInstance().logCustom(new CustomEvent("getListeCategory")
                    .putCustomAttribute("error", e.getMessage()));
        }
        return new ArrayList<>();
    }

///////////////////////////////////

    public List<Products> getListeProducts(int id_category) {
        // Returns the products whose cat column equals the given category id, or an empty list on
        // error.
        List<Products> listProducts;
        try {
            Dao<Products, Integer> productsDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productsDao.queryBuilder();
            queryBuilder.where().eq("cat", id_category);
            PreparedQuery<Products> preparedQuery = queryBuilder.prepare();
            listProducts = productsDao.query(preparedQuery);
            return listProducts;
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getListeProducts")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
            Answers.getInstance().logCustom(new CustomEvent("getListeProducts")
                    .putCustomAttribute("error", e.getMessage()));
        }
        return new ArrayList<>();
    }

///////////////////////////////////

    public List<Products> getListeProductsHolodilnik() {
        // Selects on the direct holodilnik flag only. Products marked only through a synonym or a
        // transform are not returned here, unlike getListProductsHolodilnikSinonim. Returns null
        // on error.
        try {
            Dao<Products, Integer> productsDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productsDao.queryBuilder();
            queryBuilder.where().eq("holodilnik", true);
            PreparedQuery<Products> preparedQuery = queryBuilder.prepare();
            return productsDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("getListeProductsHolodilnik")
                    .putCustomAttribute("error", e.getMessage()));
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getListeProductsHolodilnik")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
            return null;
        }
    }

///////////////////////////////////

    // товары в БД с отметкой блэк-лист
    public List<Products> getListProductsBlackList() {
        // Only products flagged directly. getProductsBlackListWithSinonim also includes names that
        // were flagged through synonyms or transforms.
        try {
            Dao<Products, Integer> productsDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productsDao.queryBuilder();
            queryBuilder.where().eq("blacklist", true);
            PreparedQuery<Products> preparedQuery = queryBuilder.prepare();
            return productsDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("getListProductsBlackList")
                    .putCustomAttribute("error", e.getMessage()));
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getListProductsBlackList")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
            return new ArrayList<>();
        }
    }

///////////////////////////////////

    // получить черный список продуктов с их синонимами для дальнейшей фильтрации из списка рецептов
    public List<Products> getProductsBlackListWithSinonim() {
        List<Products> listProducts;
        try {
            Dao<Products, Integer> productsDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productsDao.queryBuilder();
            // Either flag qualifies a product, so a name blacklisted only as a synonym of another
            // product is still used to filter recipes.
            queryBuilder.where().eq("blacklist", true).or().eq("blacklist_sinonim", true);
            PreparedQuery<Products> preparedQuery = queryBuilder.prepare();
            listProducts = productsDao.query(preparedQuery);
            return listProducts;
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getProductsBlackListWithSinonim")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
            Answers.getInstance().logCustom(new CustomEvent("getProductsBlackListWithSinonim")
                    .putCustomAttribute("error", e.getMessage()));
        }
        // Reached only after an error: an empty list, as the other lists give.
        return new ArrayList<>();
    }

///////////////////////////////////

    public List<Products> getListProductsHolodilnikSinonim() {
        // Fridge contents as seen through synonyms, including the products marked directly.
        // Products the user marked as ignored are left out. Returns an empty list on error.
        try {
            Dao<Products, Integer> productsDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productsDao.queryBuilder();
            // holodilnik_sinonim is set on the product itself by updateHolodilnik as well as on
            // its related names, so this covers both.
            queryBuilder.where().eq("holodilnik_sinonim", true).and().eq("ignored_holodilnik", false);
            PreparedQuery<Products> preparedQuery = queryBuilder.prepare();
            return productsDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getListProductsHolodilnikSinonim")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
            Answers.getInstance().logCustom(new CustomEvent("getListProductsHolodilnikSinonim")
                    .putCustomAttribute("error", e.getMessage()));
        }
        return new ArrayList<>();
    }

///////////////////////////////////

    // продукты холодильника, кроме избранных
    private List<Products> getListeProductsHolodilnikNotFavotite() {
        // Feeds the fridge set in searchRecipeByProduct. It returns an empty list on error, so
        // scoring then simply ignores fridge items.
        try {
            Dao<Products, Integer> productsDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productsDao.queryBuilder();
            // favorite false keeps this set separate from getListeProductsFavorite, so a product
            // is weighted as a favourite or as a fridge item, but not both.
            queryBuilder.where().eq("holodilnik_sinonim", true).and().eq("favorite", false).and().eq("ignored_holodilnik", false);
            PreparedQuery<Products> preparedQuery = queryBuilder.prepare();
            return productsDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getListeProductsHolodilnikNotFavotite")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage()));
            Answers.getInstance().logCustom(new CustomEvent("getListeProductsHolodilnikNotFavotite")
                    .putCustomAttribute("error", e.getMessage()));
        }
        return new ArrayList<>();
    }
    /**
     * Favourites that are not ignored, regardless of whether they are in the fridge. Returns an
     * empty list on error.
     */
    private List<Products> getListeProductsFavorite() {
        try {
            Dao<Products, Integer> productsDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productsDao.queryBuilder();
            queryBuilder.where().eq("favorite", true).and().eq("ignored_holodilnik", false);
            PreparedQuery<Products> preparedQuery = queryBuilder.prepare();
            return productsDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getListeProductsFavorite")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
            Answers.getInstance().logCustom(new CustomEvent("getListeProductsFavorite")
                    .putCustomAttribute("error", e.getMessage()));
        }
        return new ArrayList<>();
    }

///////////////////////////////////

    public void saveBlackList(Products productsBlack) {
        // Sets the blacklist flag on the named product. It then sets blacklist_sinonim to the same
        // value on every name in its synonym groups, creating missing ones, and on existing
        // ingredients the transform arrays derive from it.
        try {
            Dao<Products, Integer> productsDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productsDao.queryBuilder();

            // Finds the stored row by exact name and takes the first match; only the flag is
            // copied from the argument.
            queryBuilder.where().eq("name", productsBlack.getName());
            Products products = productsDao.query(queryBuilder.prepare()).get(0);
            products.setBlacklist(productsBlack.isBlacklist());
            productsDao.update(products);

            // находим по синоним
            String synonins = Helper.getJson("data/synonyms_update.json", App.getInstance());
            // The file text is treated as nested arrays of quoted names. Stripping every "[" and
            // every double quote leaves comma-separated names, with groups ending in "]".
            synonins = synonins.replace("[", "");
            synonins = synonins.replace("\"", "");
            synonins = synonins.trim();
            // For example, [["a","b"],["c","d"]] becomes a,b],c,d]] and splits into "a,b" and
            // "c,d]]". The closing brackets stay only on the final group.
            String[] parts = synonins.split("],");
            for (int i = 0; i < parts.length; i++) {
                String group = parts[i].trim();
                String[] groupItems = group.split(",");
                for (int j = 0; j < groupItems.length; j++){
                    // A group is used when any of its trimmed names equals the product's name.
                    // Every name in that group, including the product itself, is then updated.
                    if (groupItems[j].trim().equals(products.getName())){
                        for (int k = 0; k < groupItems.length; k++) {
                            queryBuilder.where().eq("name", groupItems[k].trim());
                            PreparedQuery<Products> preparedQuery = queryBuilder.prepare();

                            // Existing rows get the blacklist_sinonim flag and keep their other
                            // columns. Names not yet stored are created as new products holding
                            // only the name and that flag.
                            if (productsDao.query(preparedQuery).size() != 0) {
                                Products related = productsDao.query(preparedQuery).get(0);
                                related.setBlacklist_sinonim(productsBlack.isBlacklist());
                                productsDao.update(related);

                            } else {
                                Products related = new Products();
                                related.setBlacklist_sinonim(productsBlack.isBlacklist());
                                related.setName(groupItems[k].trim());
                                productsDao.create(related);
                            }
                        }
                    }
                }
            }

            // проверяем из массива производных и основных продуктов
            Resources res = App.getInstance().getResources();
            // transform_key and transform are read as parallel arrays: the string at index i of
            // transform lists, comma-separated, the ingredients linked to key i.
            List<String> listTransform_key = Arrays.asList(res.getStringArray(R.array.transform_key));
            List<String> listTransform_Meaning = Arrays.asList(res.getStringArray(R.array.transform));
            for (int i = 0; i < listTransform_key.size(); i++) {
                // Substring test on the product name, so a key matches anywhere within it.
                if (products.getName().contains(listTransform_key.get(i))) {
                    // Only the whole string is trimmed. The split items are used as they are, so
                    // spaces after commas become part of the names looked up.
                    String[] ingredients = listTransform_Meaning.get(i).trim().split(",");
                    for (String item : ingredients) {
                        queryBuilder.where().eq("name", item);
                        PreparedQuery<Products> preparedQuery = queryBuilder.prepare();

                        // Unlike the synonym groups, ingredients missing from the table are
                        // skipped, not created.
                        if (productsDao.query(preparedQuery).size() != 0) {
                            Products related = productsDao.query(preparedQuery).get(0);
                            related.setBlacklist_sinonim(productsBlack.isBlacklist());
                            productsDao.update(related);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // Errors are logged as both a custom event and a content-view event. Changes already
            // written before the failure stay in place.
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("saveBlackList")
                    .putCustomAttribute("error", e.getMessage()));

            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("saveBlackList")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
        }
    }

///////////////////////////////////

    public void updateHolodilnik(Products productHolodilnik) {
        // Copies the fridge, favourite, ignored and quantity settings from the argument onto the
        // stored product of the same name. It then spreads the fridge, favourite and ignored flags
        // to its synonyms and transform ingredients. Nothing happens when the name is not stored.
        try {
            Dao<Products, Integer> productsDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productsDao.queryBuilder();

            queryBuilder.where().eq("name", productHolodilnik.getName());
            PreparedQuery<Products> preparedQuery = queryBuilder.prepare();
            List<Products> list = productsDao.query(preparedQuery);

            if (list.size() != 0) {
                Products products = list.get(0);
                products.setHolodilnik(productHolodilnik.isHolodilnik());
                // The product's own holodilnik_sinonim follows its holodilnik flag, so the
                // synonym-based fridge queries include the product itself.
                products.setHolodilnik_sinonim(productHolodilnik.isHolodilnik());
                products.setFavorite(productHolodilnik.isFavorite());
                products.setIgnored_holodilnik(productHolodilnik.isIgnored_holodilnik());
                // A null W in the argument leaves the stored quantity unchanged.
                if (productHolodilnik.getW() != null)
                    products.setW(productHolodilnik.getW());

                productsDao.update(products);

                // находим по синоним
                String synonins = Helper.getJson("data/synonyms_update.json", App.getInstance());
                // Same synonym-file parsing as in saveBlackList; see the worked example there.
                synonins = synonins.replace("[", "");
                synonins = synonins.replace("\"", "");
                synonins = synonins.trim();
                String[] parts = synonins.split("],");
                for (int i = 0; i < parts.length; i++) {
                    String group = parts[i].trim();
                    String[] groupItems = group.split(",");
                    for (int j = 0; j < groupItems.length; j++){
                        // For a matching group, every name receives the fridge-synonym, ignored
                        // and favourite flags. The direct holodilnik flag and W stay on the
                        // product itself.
                        if (groupItems[j].trim().equals(products.getName())){
                            for (int k = 0; k < groupItems.length; k++) {
                                queryBuilder.where().eq("name", groupItems[k].trim());
                                preparedQuery = queryBuilder.prepare();

                                if (productsDao.query(preparedQuery).size() != 0) {
                                    Products related = productsDao.query(preparedQuery).get(0);
                                    related.setHolodilnik_sinonim(productHolodilnik.isHolodilnik());
                                    related.setIgnored_holodilnik(productHolodilnik.isIgnored_holodilnik());
                                    related.setFavorite(productHolodilnik.isFavorite());
                                    productsDao.update(related);
                                } else {
                                    // Missing synonyms are created as new products carrying only
                                    // the name and the three flags.
                                    Products related = new Products();
                                    related.setHolodilnik_sinonim(productHolodilnik.isHolodilnik());
                                    related.setFavorite(productHolodilnik.isFavorite());
                                    related.setIgnored_holodilnik(productHolodilnik.isIgnored_holodilnik());
                                    related.setName(groupItems[k].trim());
                                    productsDao.create(related);
                                }
                            }
                        }
                    }
                }

                // проверяем из массива производных и основных продуктов
                List<String> listTransform_key = Arrays.asList(App.getInstance().getResources().getStringArray(R.array.transform_key));
                // Same parallel transform arrays as in saveBlackList, read through App's
                // resources.
                List<String> listTransform_Meaning = Arrays.asList(App.getInstance().getResources().getStringArray(R.array.transform));
                for (int i = 0; i < listTransform_key.size(); i++) {
                    // Substring match on the name; ingredients from the matching transform string
                    // are split without trimming each item.
                    if (products.getName().contains(listTransform_key.get(i))) {
                            String[] ingredients = listTransform_Meaning.get(i).trim().split(",");
                            for (String item : ingredients) {
                                queryBuilder.where().eq("name", item);
                                preparedQuery = queryBuilder.prepare();

                                // Only ingredients already in the table are updated; none are
                                // created.
                                if (productsDao.query(preparedQuery).size() != 0) {
                                    Products related = productsDao.query(preparedQuery).get(0);
                                    related.setHolodilnik_sinonim(productHolodilnik.isHolodilnik());
                                    related.setIgnored_holodilnik(productHolodilnik.isIgnored_holodilnik());
                                    related.setFavorite(productHolodilnik.isFavorite());
                                    productsDao.update(related);
                                }
                            }
                    }
                }

            }
        } catch (SQLException | NullPointerException e) {
            // A NullPointerException is caught together with SQL errors and only printed; no
            // Answers event is sent from this method.
            e.printStackTrace();
        }
    }

///////////////////////////////////

    public void updateShop(RecipeProduct recipeProduct) {
        // Replaces the stored W value of one recipe product, found by id; all other columns are
        // left as stored.
        try {
            Dao<RecipeProduct, Integer> productsDao = App.getDatabaseHelper().getDao(RecipeProduct.class);
            QueryBuilder<RecipeProduct, Integer> queryBuilder = productsDao.queryBuilder();

            queryBuilder.where().eq("id", recipeProduct.getId());
            PreparedQuery<RecipeProduct> preparedQuery = queryBuilder.prepare();
            // Uses the first row with this id, so the id must already exist.
            RecipeProduct products = productsDao.query(preparedQuery).get(0);
            products.setW(recipeProduct.getW());

            productsDao.update(products);
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("updateShop")
                    .putCustomAttribute("error", e.getMessage()));
        }
    }

///////////////////////////////////

    public void updateBucket(Products products) {
        // Copies only the bucketlink flag onto the stored product with the same name; unknown
        // names are ignored.
        try {
            Dao<Products, Integer> productsDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productsDao.queryBuilder();
            queryBuilder.where().eq("name", products.getName());

            PreparedQuery<Products> preparedQuery = queryBuilder.prepare();
            // The query runs twice, once to check for a row and again to fetch it.
            if (productsDao.query(preparedQuery).size() != 0) {
                Products stored = productsDao.query(preparedQuery).get(0);
                stored.setBucketlink(products.isBucketlink());
                productsDao.update(stored);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("updateBucket")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number

            Answers.getInstance().logCustom(new CustomEvent("updateBucket")
                    .putCustomAttribute("error", e.getMessage()));
        }
    }

///////////////////////////////////

    public void updateRecipe(Recipe recipe) {
        // Overwrites the listed columns of the row with this recipe's id from the in-memory
        // values. Unlike saveRecipe, it does not recompute the derived strings, so callers must
        // set them first. Errors are only printed.
        try {
            Dao<Recipe, Integer> recipeDao = App.getDatabaseHelper().getDao(Recipe.class);
            UpdateBuilder<Recipe, Integer> updateBuilder = recipeDao.updateBuilder();

            updateBuilder.where().eq("id", recipe.get_id());
            updateBuilder.updateColumnValue("my_own", recipe.isMy_own());
            updateBuilder.updateColumnValue("time", recipe.getTime());
            // The category string is read through getCatRecipe; it is the same cat_repice column
            // that searchRecipeByCategory matches.
            updateBuilder.updateColumnValue("cat_repice", recipe.getCatRecipe());
            updateBuilder.updateColumnValue("complex", recipe.getComplex());
            updateBuilder.updateColumnValue("name", recipe.getName());
            updateBuilder.updateColumnValue("text", recipe.getText());
            updateBuilder.updateColumnValue("pic", recipe.getPic());
            updateBuilder.updateColumnValue("short_description", recipe.getShort_description());
            updateBuilder.updateColumnValue("main_str", recipe.getMain_str());
            updateBuilder.updateColumnValue("basic_str", recipe.getBasic_str());
            updateBuilder.updateColumnValue("other_str", recipe.getOther_str());
            updateBuilder.update();


        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

///////////////////////////////////

    public void updateRecipeSimple(Recipe recipe) {
        // Writes only short_description for this recipe's id and leaves every other column
        // unchanged.
        try {
            Dao<Recipe, Integer> recipeDao = App.getDatabaseHelper().getDao(Recipe.class);
            UpdateBuilder<Recipe, Integer> updateBuilder = recipeDao.updateBuilder();

            updateBuilder.where().eq("id", recipe.get_id());
            updateBuilder.updateColumnValue("short_description", recipe.getShort_description());
            updateBuilder.update();


        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

///////////////////////////////////

    public void deleteShopping(RecipeProduct shopping) {
        // Removes one shopping entry, by id when it has one and otherwise by its name.
        try {
            Dao<RecipeProduct, Integer> recipeDao = App.getDatabaseHelper().getDao(RecipeProduct.class);
            // An id of 0 marks an entry that does not carry a stored id, so it is looked up by its
            // n column instead.
            if (shopping.getId() != 0)
                recipeDao.delete(shopping);
            else {
                // Only the first row with that exact n is deleted, even if several share it.
                QueryBuilder<RecipeProduct, Integer> queryBuilderNAME = recipeDao.queryBuilder();
                queryBuilderNAME.where().eq("n", shopping.getN());
                PreparedQuery<RecipeProduct> preparedQueryName = queryBuilderNAME.prepare();
                if (recipeDao.query(preparedQueryName).size() != 0)
                    recipeDao.delete(recipeDao.query(preparedQueryName).get(0));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

///////////////////////////////////

    public void addShopping(RecipeProduct shopping) {
        // Inserts the entry as given, without checking for an existing entry with the same name,
        // so repeated calls add repeated rows.
        try {
            Dao<RecipeProduct, Integer> recipeDao = App.getDatabaseHelper().getDao(RecipeProduct.class);
            recipeDao.create(shopping);
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("addShopping")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
        }
    }

///////////////////////////////////

    public List<RecipeProduct> getShopping() {
        List<RecipeProduct> shoppingList;
        try {
            // Returns every row of the recipe-product table as the shopping list, or an empty list
            // on error.
            Dao<RecipeProduct, Integer> recipeProductDao = App.getDatabaseHelper().getDao(RecipeProduct.class);
            shoppingList = recipeProductDao.queryForAll();
            return shoppingList;
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("getShopping")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
        }
        return new ArrayList<>();
    }
///////////////////////////////////

    public List<Products> searchProducts(String product) {
        // Prefix search for product names, used as typed with no case handling. For example, "mil"
        // matches "milk" but not "Milk". Returns an empty list on error.
        List<Products> items = null;
        try {
            Dao<Products, Integer> productDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productDao.queryBuilder();
            // The wildcard is only at the end, so the typed text must be the start of the name.
            queryBuilder.where().like("name", product + "%");

            PreparedQuery<Products> preparedQuery = queryBuilder.prepare();
            items = productDao.query(preparedQuery);

            return items;
        } catch (SQLException e) {
            e.printStackTrace();
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("searchProducts")
                    .putContentType("Error")
                    .putCustomAttribute("message",e.getMessage())// String or number
                    .putCustomAttribute("code",e.getErrorCode())); // String or number
        }
        return new ArrayList<>();
    }

///////////////////////////////////

    public void deleteProductBy(String product) {
        // Deletes products by exact name; errors are only printed.
        try {
            Dao<Products, Integer> productDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productDao.queryBuilder();
            // Only the product with exactly this name is deleted.
            queryBuilder.where().eq("name", product);

            PreparedQuery<Products> preparedQuery = queryBuilder.prepare();
            // Every row returned for the name is deleted in one call, and an empty result deletes
            // nothing.
            List<Products> list = productDao.query(preparedQuery);
            if (list.size() != 0)
                productDao.delete(list);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    ///////////////////////////////////

    private double calculate(double nFavotite, double nHolodilnik, int nBasic, boolean basic) {
        // Weight formula used by searchRecipeByProduct: diff × (favourites + 0.5 × (fridge + 0.01)
        // / (items − favourites + 0.1)), where diff is 10 for Basic and Main and 1 for Other.
        int diff = 10;
        if (!basic)
            diff = 1;
        // The 0.01 keeps a small positive fridge term at zero matches. The 0.1 keeps the divisor
        // non-zero when every counted item is a favourite. For example, 2 favourites out of 2
        // items with no fridge matches give 10 × (2 + 0.005 / 0.1) = 20.5.
        double multiple = nHolodilnik;
        multiple = (multiple + 0.01) * 0.5;
        return diff * (nFavotite + (multiple / (nBasic - nFavotite + 0.1)));
    }

///////////////////////////////////

    public void saveProductList(List<Products> listProducts) {
        // Inserts each product whose name is not stored yet and leaves existing rows untouched.
        // Because each insert happens before the next lookup, a name repeated in the list is
        // inserted only once.
        try {
            Dao<Products, Integer> productDao = App.getDatabaseHelper().getDao(Products.class);
            QueryBuilder<Products, Integer> queryBuilder = productDao.queryBuilder();

            for (Products product : listProducts) {
                // queryForFirst returns null when nothing matches, which is the only case that
                // leads to create.
                queryBuilder.where().eq("name", product.getName());
                Products searchResult = productDao.queryForFirst(queryBuilder.prepare());
                if (searchResult == null)
                    productDao.create(product);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

///////////////////////////////////

    public void saveListRecipeCategory(List<RecipeCategory> listRecipeCategory){
        // Inserts each category whose id is not in the table yet; categories already present are
        // not updated.
        try {
            Dao<RecipeCategory, Integer> recipeCategoryDao = App.getDatabaseHelper().getDao(RecipeCategory.class);
            QueryBuilder<RecipeCategory, Integer> queryBuilder = recipeCategoryDao.queryBuilder();

            for (RecipeCategory el : listRecipeCategory) {
                // Existence is checked by id, so a category with a new id but an existing name is
                // still inserted.
                queryBuilder.where().eq("id", el.get_id());
                List<RecipeCategory> listCheck = recipeCategoryDao.query(queryBuilder.prepare());
                if (listCheck.size() == 0)
                    recipeCategoryDao.create(el);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

///////////////////////////////////
    public void saveListRecipes(List<Recipe> listRecipes){
        // Inserts each recipe whose id is not stored yet, after deriving all four stored strings;
        // recipes already present are left unchanged.
        try {
            Dao<Recipe, Integer> recipeDao = App.getDatabaseHelper().getDao(Recipe.class);
            QueryBuilder<Recipe, Integer> queryBuilder = recipeDao.queryBuilder();

            for (Recipe el : listRecipes) {
                queryBuilder.where().eq("id", el.get_id());
                List<Recipe> listCheck = recipeDao.query(queryBuilder.prepare());
                // The derived strings are computed only for new recipes, just before create,
                // because the search methods query those columns.
                if (listCheck.size() == 0) {
                    el.setCat_repice();
                    el.setMain_str();
                    el.setBasic_str();
                    el.setOther_str();
                    recipeDao.create(el);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

///////////////////////////////////

}
