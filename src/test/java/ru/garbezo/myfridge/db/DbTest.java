/*
 * Exercises Db directly against the bundled data, with no activity running: ranking recipes by
 * products, text search, how fridge and blacklist flags spread to related products, deleting
 * products, and the shopping list. The two helpers write a fresh Products object that holds only a
 * name and flags, so Db must find the stored product by its name. The ids helper turns recipe
 * lists into id lists so that order can be compared.
 */
package ru.garbezo.myfridge.db;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.garbezo.myfridge.AppTestCase;
import ru.garbezo.myfridge.model.Products;
import ru.garbezo.myfridge.model.Recipe;
import ru.garbezo.myfridge.model.RecipeProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the screens rest on: the products ranking, the text search, how the fridge and the
 * blacklist spread to synonyms and derived products, and the shopping list.
 */
public class DbTest extends AppTestCase {

    /**
     * JUnit builds a new instance for each test, so this field shares no state between tests.
     */
    private final Db db = new Db();

    /**
     * Saves the fridge and favourite flags, through updateHolodilnik, for the product with this
     * name; every other field of the passed object stays at its default.
     */
    private void fridge(String name, boolean inFridge, boolean favorite) {
        Products product = new Products();
        product.setName(name);
        product.setHolodilnik(inFridge);
        product.setFavorite(favorite);
        db.updateHolodilnik(product);
    }

    /**
     * Sets or clears the blacklist flag of the named product through saveBlackList.
     */
    private void blacklist(String name, boolean black) {
        Products product = new Products();
        product.setName(name);
        product.setBlacklist(black);
        db.saveBlackList(product);
    }

    /**
     * Keeps the recipes' order, so tests can assert the ranking and not just membership.
     */
    private static List<Integer> ids(List<Recipe> recipes) {
        List<Integer> ids = new ArrayList<>();
        for (Recipe recipe : recipes) {
            ids.add(recipe.get_id());
        }
        return ids;
    }

    @Test
    public void rankingWeighsFavouritesAboveFridgeProducts() {
        // Курица is both in the fridge and a favourite; the other two are only in the fridge.
        fridge("Курица", true, true); // and so its fillet
        fridge("Картофель", true, false);
        fridge("Молоко", true, false);
        List<Recipe> ranked = db.searchRecipeByProduct(Arrays.asList("Курица", "Картофель", "Молоко"));
        // soup: chicken and potato; chicken with rice: the fillet alone; mash: potato and milk
        assertEquals(Arrays.asList(2201, 2203, 2204, 2205, 2202), ids(ranked));
        // The first recipe must strictly outweigh the second, not tie with it.
        assertTrue(ranked.get(0).getWeight() > ranked.get(1).getWeight());
    }

    @Test
    public void rankingLeavesOutRecipesWithBlacklistedOrDerivedProducts() {
        blacklist("Говядина", true); // and so the mince made of it
        List<Integer> ranked = ids(db.searchRecipeByProduct(Arrays.asList("Фарш", "Картофель")));
        // Of the recipes with Фарш or Картофель, only 2201 and 2204 remain, so every recipe
        // needing Говядина or the mince made of it is dropped.
        assertEquals(2, ranked.size());
        assertTrue(ranked.containsAll(Arrays.asList(2201, 2204)));
    }

    @Test
    public void textSearchFindsNamesAndMainIngredientsOnce() {
        // Exactly two ids for two distinct recipes, so a recipe that matches on more than one
        // field is not listed twice.
        List<Integer> found = ids(db.searchRecipe("курица"));
        assertEquals(2, found.size());
        assertTrue(found.containsAll(Arrays.asList(2201, 2203)));
        // Cyrillic LIKE is case-sensitive: the capitalised word finds the ingredient
        assertEquals(Arrays.asList(2202), ids(db.searchRecipe("свёкла")));
    }

    @Test
    public void fridgeSpreadsToSynonymsAndDerivedProductsAndBack() {
        fridge("Яйца", true, false);
        fridge("Курица", true, false);
        // Two products go in, and the plain fridge list returns them in the order Курица, Яйца.
        assertEquals(Arrays.asList("Курица", "Яйца"), names(db.getListeProductsHolodilnik()));
        List<String> matching = names(db.getListProductsHolodilnikSinonim());
        // The synonym list adds Яйцо куриное and Куриное филе, giving four names with no
        // duplicates.
        assertTrue(matching.containsAll(Arrays.asList("Яйца", "Яйцо куриное", "Курица", "Куриное филе")));
        assertEquals(4, matching.size());

        fridge("Яйца", false, false);
        // Taking Яйца out also removes its synonym, and the rest keeps the order Курица, Куриное
        // филе.
        assertEquals(Arrays.asList("Курица", "Куриное филе"), names(db.getListProductsHolodilnikSinonim()));
    }

    @Test
    public void blacklistSpreadsToSynonymsAndDerivedProductsAndBack() {
        blacklist("Яйца", true);
        blacklist("Говядина", true);
        assertEquals(Arrays.asList("Говядина", "Яйца"), names(db.getListProductsBlackList()));
        List<String> blocked = names(db.getProductsBlackListWithSinonim());
        // The blacklist spreads the same way: Яйца brings in Яйцо куриное, and Говядина brings in
        // Фарш.
        assertTrue(blocked.containsAll(Arrays.asList("Яйца", "Яйцо куриное", "Говядина", "Фарш")));
        assertEquals(4, blocked.size());

        blacklist("Говядина", false);
        // Clearing Говядина takes Фарш with it, which leaves the two egg names.
        assertEquals(2, db.getProductsBlackListWithSinonim().size());
    }

    @Test
    public void aProductIsDeletedByItsWholeNameAlone() {
        Products wheat = new Products();
        wheat.setName("Мука пшеничная");
        // Adds a product whose name only begins with Мука.
        db.saveProductList(Arrays.asList(wheat));
        // Мука пшеничная must survive: deletion matches the whole name, not a prefix.
        db.deleteProductBy("Мука");
        assertEquals(Arrays.asList("Мука пшеничная"), names(db.searchProducts("Мука")));
    }

    @Test
    public void shoppingItemsAreDeletedByIdOrElseByName() {
        // Мука goes on the list twice, with Сахар between the two entries.
        for (String name : new String[]{"Мука", "Сахар", "Мука"}) {
            RecipeProduct item = new RecipeProduct();
            item.setN(name);
            db.addShopping(item);
        }
        RecipeProduct byName = new RecipeProduct();
        byName.setN("Мука");
        // This item has no id set, so deletion falls back to its name; exactly one of the two Мука
        // entries goes, and Сахар is now first.
        db.deleteShopping(byName);
        List<RecipeProduct> left = db.getShopping();
        assertEquals(2, left.size());
        assertEquals("Сахар", left.get(0).getN());

        // An item read back from the list carries its id, so this removes Сахар only and leaves
        // the other Мука.
        db.deleteShopping(left.get(0));
        assertEquals(1, db.getShopping().size());
        assertEquals("Мука", db.getShopping().get(0).getN());
    }
}
