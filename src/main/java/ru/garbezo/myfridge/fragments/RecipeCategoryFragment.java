/*
 * Lists the recipe categories under one parent id and lets the user walk down to a subcategory or
 * pick a category. Each view load fetches the list through db on the schedulers from
 * Helper.applySchedulers. A tap either replaces this fragment with a new one for the tapped
 * category or posts an ADD_CATEGORY Event on the default EventBus and finishes the activity.
 * Parent id 0 is the level where drilling down happens.
 */
package ru.garbezo.myfridge.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.List;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.RecipeActivity;
import ru.garbezo.myfridge.adapter.RecipeCategoryAdapter;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.helper.Event;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.RecipeCategory;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import uk.co.ribot.easyadapter.EasyAdapter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RecipeCategoryFragment#getFragment(int)} factory method to
 * create an instance of this fragment.
 */
public class RecipeCategoryFragment extends Fragment {

  Db db;

  /**
   * Created anew in each onCreateView and cancelled in onDestroyView, so every view instance has
   * its own load subscription.
   */
  CompositeSubscription subscription;

  EasyAdapter<RecipeCategory> adapter;
  /**
   * моделька
   */
  List<RecipeCategory> item;

  @BindView(R.id.list_category_recipe)
    ListView listCategoryRecipe;

    /**
     * Stores the parent id under the "id" key; getFragment(0) gives the top-level list, and each
     * drill-down calls it again with the tapped category's id.
     */
    public static RecipeCategoryFragment getFragment(int category_id) {
      Bundle args = new Bundle();
      args.putInt("id", category_id);
      RecipeCategoryFragment fragment = new RecipeCategoryFragment();
      fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recipe_category, container, false);
        ButterKnife.bind(this, v);

        subscription = new CompositeSubscription();
        db = new Db();

        subscription.add(Observable.defer(() -> {
            // The parent id is read from the arguments when subscribed, so this requires the
            // arguments set by getFragment.
            return Observable.just(db.getListRecipeCategory(getArguments().getInt("id")));
        }).compose(Helper.applySchedulers()).subscribe(category -> {
                 item = category;
                 adapter = new EasyAdapter<>(getActivity(), RecipeCategoryAdapter.class, item);
                 // Until this callback runs, item is null and the list has no adapter.
                 listCategoryRecipe.setAdapter(adapter);
        }));

          // Top-level categories (except GARNIRS_ID) open their subcategories, otherwise the choice is posted
          listCategoryRecipe.setOnItemClickListener((parent, view, position, id) -> {
            // Example: at id 0, tapping a category with id 5 that is not GARNIRS_ID opens
            // getFragment(5); there, tapping category 12 posts an event with category id 12 and
            // second category id 5.
            if (getArguments().getInt("id") != 0 || item.get(position).get_id() == RecipeActivity.GARNIRS_ID) {
              EventBus bus = EventBus.getDefault();
              Event event = new Event();
              event.setType(CreateRecipeFragment.ADD_CATEGORY);
              event.setCategory(item.get(position).getName());
              event.setCategory_id(item.get(position).get_id());
              // The parent id goes into the second category unless the parent is GARNIRS_ID; a
              // top-level GARNIRS_ID tap sets it to 0.
              if (getArguments().getInt("id") != RecipeActivity.GARNIRS_ID)
                event.setSecond_category_id(getArguments().getInt("id"));
              bus.post(event);
              getActivity().finish();
            } else {
              FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
              transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
              // Uses slide_left then slide_right, the reverse of ProductFragment's home action,
              // and adds no back-stack entry.
              transaction.replace(R.id.content, getFragment(item.get(position).get_id())).commit();
            }
          });
        return v;
    }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // db is dropped along with the view; the next onCreateView makes a new one.
    db = null;
    subscription.unsubscribe();
  }
}
