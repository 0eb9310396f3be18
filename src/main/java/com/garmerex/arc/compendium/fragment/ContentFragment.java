/*
 * Renders a page built from the "stormui.uri" argument in a RecyclerView, using a single-column
 * list for list pages and a two-column staggered grid for grid pages, and offers bookmark and
 * unbookmark menu items. onCreateView finds the RecyclerView in the inflated layout.
 * onActivityCreated then builds the page, fills the adapter and, outside MainActivity, styles the
 * action bar; the menu callbacks read the page, list view and adapter set there. Bookmarks live in
 * the BookmarkManager singleton and are matched to the page by id, ignoring case, and after each
 * change the menu is invalidated so the other item shows. If no page can be built, a toast is
 * shown and the host activity is finished.
 */
package com.garmerex.arc.compendium.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmerex.arc.bookmark.manager.BookmarkManager;
import com.garmerex.arc.bookmark.model.Bookmark;
import com.garmerex.arc.compendium.MainActivity;
import com.garmerex.arc.compendium.R;
import com.garmerex.helper.ColourHelper;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.ui.controller.adapter.StormListAdapter;
import com.garmerex.storm.ui.lib.helper.RecycledViewPoolHelper;
import com.garmerex.storm.ui.model.list.DescriptionListItem;
import com.garmerex.storm.ui.model.list.TitleListItem;
import com.garmerex.storm.ui.model.page.GridPage;
import com.garmerex.storm.ui.model.page.ListPage;
import com.garmerex.storm.ui.model.page.Page;
import com.garmerex.storm.ui.model.property.TextProperty;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Generic fragment for rendering a list or grid of Components.
 */
public class ContentFragment extends Fragment
{
    private RecyclerView listView;
    private StormListAdapter adapter;
    /**
     * Null until onActivityCreated builds it, and it stays null when the arguments lack the URI
     * key.
     */
    private Page page;
    /**
     * Starts empty and is never filled here; getStyles hands out this same map, so a "tint" entry
     * placed in it before onActivityCreated colours the action bar and status bar.
     */
    private Map<String, String> styles = new HashMap<>();

    public RecyclerView getListView()
    {
        return listView;
    }

    public StormListAdapter getAdapter()
    {
        return adapter;
    }

    public Page getPage()
    {
        return page;
    }

    public Map<String, String> getStyles()
    {
        return styles;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflate the view
        View v = inflater.inflate(R.layout.list_page_fragment_view, container, false);
        listView = (RecyclerView) v.findViewById(R.id.recyclerview);
        // Uses the pool from a shared helper instance, so RecyclerViews given the same pool can
        // reuse each other's view holders.
        listView.setRecycledViewPool(RecycledViewPoolHelper.getInstance().getRecycledViewPool());
        listView.setItemAnimator(new DefaultItemAnimator());

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        adapter = new StormListAdapter();

        // Assumes arguments were set; without the URI key the page stays null and the failure
        // branch below runs.
        if(getArguments().containsKey("stormui.uri"))
        {
            final String uri = getArguments().getString("stormui.uri");
            page = UiSettings.getInstance().getViewBuilder().buildPage(Uri.parse(uri));
        }

        if (page != null)
        {
            // Any other Page subtype gets no layout manager and no items.
            if(page instanceof ListPage)
            {
                listView.setLayoutManager(new LinearLayoutManager(getActivity()));
                adapter.setItems(page.getChildren());
            }
            else if(page instanceof GridPage)
            {
                StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                // Leaves gaps between spans as they are instead of rearranging items to close
                // them.
                lm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                listView.setLayoutManager(lm);
                adapter.setItems(((GridPage)page).getGrid().getChildren());
            }

            listView.setAdapter(adapter);

            // Title and tint are applied only in an AppCompatActivity other than MainActivity,
            // matching the rule in onCreateOptionsMenu.
            if (getActivity() instanceof AppCompatActivity && !(getActivity() instanceof MainActivity))
            {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                ActionBar actionBar = activity.getSupportActionBar();

                if (actionBar != null)
                {
                    if (getPage().getTitle() != null)
                    {
                        actionBar.setTitle(UiSettings.getInstance().getTextProcessor().process(getPage().getTitle()));
                    }

                    if (styles != null && styles.containsKey("tint"))
                    {
                        // Color.parseColor takes forms such as "#RRGGBB" and throws
                        // IllegalArgumentException on a value it cannot parse.
                        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(styles.get("tint"))));
                        // Converts 4dp to pixels, for example 8px on a screen with density 2.
                        actionBar.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));

                        // setStatusBarColor needs API 21, and the colour only shows when the
                        // window draws system bar backgrounds and the status bar is not
                        // translucent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            Window window = getActivity().getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            // The status bar gets a darker shade of the same tint.
                            window.setStatusBarColor(ColourHelper.darken(Color.parseColor(styles.get("tint"))));
                        }
                    }
                }
            }

            // Rebuilds the menu now that the page exists, since isBookmarked needs its id.
            getActivity().invalidateOptionsMenu();
        }
        else
        {
            // Reached when the URI argument is missing or buildPage returns null.
            Toast.makeText(getActivity(), LocalisationHelper.localise("_CONTENT_PAGE_LOAD_FAIL"), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    /*--------------------------------------------------------------------------------------------*/

    protected boolean isBookmarked()
    {
        // Linear scan of every saved bookmark; returns true on the first id that equals the page
        // id ignoring case, so "A1" matches "a1".
        for (Bookmark bookmark : BookmarkManager.getInstance().getBookmarks())
        {
            if (bookmark.getId().equalsIgnoreCase(getPage().getId()))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // Only outside MainActivity; exactly one of bookmark and unbookmark is visible, chosen by
        // the current bookmark state.
        if (!(getActivity() instanceof MainActivity))
        {
            inflater.inflate(R.menu.bookmark_menu, menu);
            LocalisationHelper.localise(menu);

            boolean isBookmarked = isBookmarked();

            menu.findItem(R.id.bookmark).setVisible(!isBookmarked);
            menu.findItem(R.id.unbookmark).setVisible(isBookmarked);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.bookmark)
        {
            // The title is looked up by device language, so it is null when the page has no title
            // or no text for that language.
            final Bookmark bookmark = new Bookmark();
            bookmark.setId(getPage().getId());
            bookmark.setTitle(getPage().getTitle() == null ? null : getPage().getTitle().getContent().get(Locale.getDefault().getLanguage()));
            // The snippet comes from the text nearest the top of the visible list; see getSnippet.
            bookmark.setSnippet(getSnippet());
            BookmarkManager.getInstance().addBookmark(bookmark);
            BookmarkManager.getInstance().save();
            // Invalidating makes onCreateOptionsMenu run again, which now shows unbookmark.
            getActivity().invalidateOptionsMenu();

            Snackbar.make(getView(), LocalisationHelper.localise("_BOOKMARK_BOOKMARKED"), Snackbar.LENGTH_SHORT)
                    .setAction(LocalisationHelper.localise("_BOOKMARK_ADD_UNDO"), new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Undo removes the very object just added and saves again.
                            BookmarkManager.getInstance().removeBookmark(bookmark);
                            BookmarkManager.getInstance().save();
                            getActivity().invalidateOptionsMenu();
                        }
                    })
                    .show();

            return true;
        }
        else if(item.getItemId() == R.id.unbookmark)
        {
            // A new Bookmark with this page's id is passed for removal; the undo re-adds this
            // object, so it carries the title and snippet computed now.
            final Bookmark bookmark = new Bookmark();
            bookmark.setId(getPage().getId());
            bookmark.setTitle(getPage().getTitle() == null ? null : getPage().getTitle().getContent().get(Locale.getDefault().getLanguage()));
            bookmark.setSnippet(getSnippet());
            BookmarkManager.getInstance().removeBookmark(bookmark);
            BookmarkManager.getInstance().save();
            getActivity().invalidateOptionsMenu();

            Snackbar.make(getView(), LocalisationHelper.localise("_BOOKMARK_REMOVED"), Snackbar.LENGTH_SHORT)
                    .setAction(LocalisationHelper.localise("_BOOKMARK_REMOVE_UNDO"), new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            BookmarkManager.getInstance().addBookmark(bookmark);
                            BookmarkManager.getInstance().save();
                            getActivity().invalidateOptionsMenu();
                        }
                    })
                    .show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches the adapter from the first visible item to the end and returns the device-language
     * text of the first description or title item that passes the check. It returns an empty
     * string when nothing passes or the layout is not linear, which includes every grid page,
     * since StaggeredGridLayoutManager does not extend LinearLayoutManager. Example: the first
     * visible item is 3, items 3 and 4 are neither kind, and item 5 is a title with usable text,
     * so item 5's text is returned.
     */
    private String getSnippet()
    {
        if (listView.getLayoutManager() instanceof LinearLayoutManager)
        {
            LinearLayoutManager lm = (LinearLayoutManager) listView.getLayoutManager();
            int firstVisibleItem = lm.findFirstVisibleItemPosition();

            // findFirstVisibleItemPosition returns -1 when no item is visible, so the search then
            // starts at item 0.
            if (firstVisibleItem < 0)
            {
                firstVisibleItem = 0;
            }

            for (int i = firstVisibleItem; i < adapter.getItemCount(); i++)
            {
                if (adapter.getItem(i) instanceof DescriptionListItem)
                {
                    TextProperty description = ((DescriptionListItem) adapter.getItem(i)).getDescription();
                    // Null when the item has no description or no text for the device language.
                    String text = description == null ? null : description.getContent().get(Locale.getDefault().getLanguage());

                    // Text is kept only when it is not empty and localising it changes it.
                    if (!TextUtils.isEmpty(text) && !LocalisationHelper.localise(text).equalsIgnoreCase(text))
                    {
                        return text;
                    }
                }
                else if (adapter.getItem(i) instanceof TitleListItem)
                {
                    // Title items are checked by the same rule as descriptions.
                    TextProperty displayText = ((TitleListItem) adapter.getItem(i)).getTitle();

                    if (displayText != null)
                    {
                        String text = displayText.getContent().get(Locale.getDefault().getLanguage());

                        if (!TextUtils.isEmpty(text) && !LocalisationHelper.localise(text).equalsIgnoreCase(text))
                        {
                            return text;
                        }
                    }
                }
            }
        }

        return "";
    }
}
