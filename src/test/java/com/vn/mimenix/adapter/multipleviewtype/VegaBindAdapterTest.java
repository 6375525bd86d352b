package com.vn.mimenix.adapter.multipleviewtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.viewmodel.FilmSeriesSuggestItemView;
import com.mimenix.cliptv.viewmodel.ProgramSuggestItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView over the app's own models and binders: each item is drawn by the binder its model
 * names, also where two binders share a layout but make different holders (the film and the
 * programme suggestion cards), and the endless adapter starts again from the first item.
 */
@RunWith(RobolectricTestRunner.class)
public class VegaBindAdapterTest {

    @Test
    public void eachItemIsBoundByTheBinderItNames() {
        Gson gson = new Gson();
        Film film1 = gson.fromJson("{\"id\":1,\"title\":\"Film one\"}", Film.class);
        Program program = gson.fromJson("{\"id\":2,\"title\":\"Programme\"}", Program.class);
        Film film2 = gson.fromJson("{\"id\":3,\"title\":\"Film two\"}", Film.class);
        film1.setType(Film.Type.THUMB_LANSCAPE);
        program.setType(Program.Type.THUMB_LANSCAPE);
        film2.setType(Film.Type.THUMB_LANSCAPE);
        List<IViewBinder> items = new ArrayList<>();
        items.add(film1);
        items.add(program);
        items.add(film2);

        CircularAdapter adapter = new CircularAdapter();
        adapter.addAllDataObject(items);
        assertEquals(3, adapter.size());
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 8000, 600);

        String[] titles = {"Film one", "Programme", "Film two"};
        Class<?>[] binders = {FilmSeriesSuggestItemView.class, ProgramSuggestItemView.class, FilmSeriesSuggestItemView.class};
        assertTrue("more positions than items are shown: " + list.getChildCount(), list.getChildCount() > 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            int item = holder.getAdapterPosition() % 3;
            assertEquals("position " + holder.getAdapterPosition(), binders[item], holder.getClass().getEnclosingClass());
            TextView title = holder.itemView.findViewById(R.id.tittle);
            assertEquals("position " + holder.getAdapterPosition(), titles[item], title.getText().toString());
        }
    }
}
