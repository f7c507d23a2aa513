package ru.garbezo.myfridge.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.garbezo.myfridge.activity.BucketRecipeActivity;
import ru.garbezo.myfridge.adapter.RecipeProductAdapter;
import ru.garbezo.myfridge.helper.Helper;

import uk.co.ribot.easyadapter.ItemViewHolder;

/**
 * The recipe view on a phone: the tablet dialog's view shown as a page of its own. Its ingredient
 * rows have no boxes; the shopping list is filled through BucketRecipeActivity.
 */
public class RecipeDetailFragment extends DialogFragment {

    public static RecipeDetailFragment newInstance(Bundle args) {
        RecipeDetailFragment fragment = new RecipeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static RecipeDetailFragment getRecepiDetailFragment(int id, Bundle args, boolean search) {
        return newInstance(Helper.openDetailRecipe(args, id, search));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        closeDialog.setOnClickListener(view -> getActivity().finish());
        addBucket.setOnClickListener(view -> startActivity(new Intent(getActivity(), BucketRecipeActivity.class)
                .putExtra("id", getArguments().getInt("id", 0))));
        return root;
    }

    @Override
    protected Class<? extends ItemViewHolder> ingredientRow() {
        return RecipeProductAdapter.class;
    }
}
