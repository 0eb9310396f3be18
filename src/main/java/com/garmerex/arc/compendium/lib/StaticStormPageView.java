/*
 * Shows a Storm page, built from its descriptor's src, as a list of cells in an
 * AdapterLinearLayout backed by a StormListAdapter. Every constructor stores the descriptor and
 * then calls createView, which inflates and localises the layout, adds it, creates the adapter and
 * loads the page at once. A page that is a ListPage or GridPage fills the adapter with its cells;
 * an empty src or a page that cannot be built leads to onLoadFail, which shows a short toast and
 * leaves the list empty. The getters expose the page, descriptor, adapter and adapter view for
 * outside use.
 */
package com.garmerex.arc.compendium.lib;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.garmerex.arc.compendium.R;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.ui.activity.StormInterface;
import com.garmerex.storm.ui.controller.adapter.StormListAdapter;
import com.garmerex.storm.ui.model.descriptor.PageDescriptor;
import com.garmerex.storm.ui.model.page.GridPage;
import com.garmerex.storm.ui.model.page.ListPage;
import com.garmerex.storm.ui.model.page.Page;
import com.garmerex.storm.ui.view.AdapterLinearLayout;

public class StaticStormPageView
        extends FrameLayout
        implements StormInterface
{
    public AdapterLinearLayout getAdapterView()
    {
        return adapterView;
    }

    public StormListAdapter getAdapter()
    {
        return adapter;
    }

    public PageDescriptor getPageDescriptor()
    {
        return pageDescriptor;
    }

    public Page getPage()
    {
        return page;
    }

    /** Delegate reference to the page in Storm's default object model*/
    private Page page;

    /** The descriptor for this page type */
    protected PageDescriptor pageDescriptor;

    /** The adapter view we can use for cells */
    protected AdapterLinearLayout adapterView;

    /** The adapter backing the view */
    protected StormListAdapter adapter;

    /**
     * The descriptor must be non-null and is stored before createView, which reads its src.
     */
    public StaticStormPageView(Context context, PageDescriptor pageDescriptor)
    {
        super(context);

        this.pageDescriptor = pageDescriptor;
        createView();
    }

    public StaticStormPageView(Context context, AttributeSet attrs, PageDescriptor pageDescriptor)
    {
        super(context, attrs);

        this.pageDescriptor = pageDescriptor;
        createView();
    }

    public StaticStormPageView(Context context, AttributeSet attrs, int defStyleAttr, PageDescriptor pageDescriptor)
    {
        super(context, attrs, defStyleAttr);

        this.pageDescriptor = pageDescriptor;
        createView();
    }

    public StaticStormPageView(Context context,
                               AttributeSet attrs,
                               int defStyleAttr,
                               int defStyleRes,
                               PageDescriptor pageDescriptor)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.pageDescriptor = pageDescriptor;
        createView();
    }

    /**
     * Initialise the view necessary to display the page in a list-like format
     */
    private void createView()
    {
        // Set up our view
        View view = LayoutInflater.from(getContext()).inflate(getLayoutResource(), this, false);
        // Localises the inflated views before they are shown.
        LocalisationHelper.localise(view);

        // The layout from getLayoutResource must contain a view with id adapterview; a subclass
        // override of getLayoutResource runs during construction, before the subclass's own fields
        // are set.
        adapterView = view.findViewById(R.id.adapterview);

        addView(view);

        // Set up our adapter
        adapter = new StormListAdapter();

        // Load the page if we have a src. Fail if we don't
        if (!TextUtils.isEmpty(pageDescriptor.getSrc()))
        {
            // TextUtils.isEmpty treats null and "" alike, so either leads to onLoadFail.
            loadPage(pageDescriptor.getSrc());
        }
        else
        {
            onLoadFail();
        }
    }

    @Override
    public void loadPage(String src)
    {
        // Builds the page synchronously from the src parsed as a URI; a null result means it could
        // not be built.
        Page page = UiSettings.getInstance().getViewBuilder().buildPage(Uri.parse(src));
        // Stored even when null, so getPage returns null after a failed load.
        this.page = page;

        if (page != null)
        {
            if (page instanceof ListPage)
            {
                // A list page supplies its cells directly, while a grid page supplies those of its
                // grid; any other page type leaves the adapter empty but still attaches it below.
                adapter.setItems(page.getChildren());
            }
            else

            if (page instanceof GridPage)
            {
                adapter.setItems(((GridPage)page).getGrid().getChildren());
            }

            // The adapter is attached only after its items are set, then the view is told to
            // redraw from them.
            adapterView.setAdapter(adapter);
            adapterView.notifyDataSetChanged();
        }
        else
        {
            onLoadFail();
        }
    }

    @Override
    public void onLoadFail()
    {
        Context c = getContext();
        // The message is localised at the moment of failure.
        String error = LocalisationHelper.localise("_CONTENT_PAGE_LOAD_FAIL");
        Toast.makeText(c, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getLayoutResource()
    {
        // Subclasses can override this to inflate a different layout, which must keep the
        // adapterview id.
        return R.layout.static_page_fragment_view;
    }
}
