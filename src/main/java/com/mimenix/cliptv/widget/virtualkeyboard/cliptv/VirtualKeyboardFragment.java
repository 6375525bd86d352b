/*
 * An abstract on-screen keyboard fragment. A subclass supplies a string-array resource id, and
 * each entry becomes a KeyBoardItem laid out in a 12-column asymmetric grid with recycler_padding
 * spacing. Clicking a key's label sends a KeyEvent carrying its item. The back and next label
 * views are remembered when bound and disabled again on every bind. They are re-enabled by Notify
 * events of type 1 (next) or 2 (back), and back is also re-enabled when next is clicked. The key
 * at getDefaultFocusPosition requests focus when bound.
 */
package com.mimenix.cliptv.widget.virtualkeyboard.cliptv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.widget.KeyBoardItem;
import com.mimenix.cliptv.widget.virtualkeyboard.AGVRecyclerViewAdapter;
import com.mimenix.cliptv.widget.virtualkeyboard.AsymmetricItem;
import com.mimenix.cliptv.widget.virtualkeyboard.AsymmetricRecyclerView;
import com.mimenix.cliptv.widget.virtualkeyboard.AsymmetricRecyclerViewAdapter;
import com.mimenix.cliptv.widget.virtualkeyboard.SpacesItemDecoration;
import com.vn.mimenix.base.holder.VegaViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class VirtualKeyboardFragment extends BaseFragment {
    protected AsymmetricRecyclerView recyclerView;
    private View txtNext;
    private View txtBack;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_virtual_keyboard, container, false);
        recyclerView = (AsymmetricRecyclerView) v.findViewById(R.id.recyclerView);
        final RecyclerViewAdapter adapter = new RecyclerViewAdapter(getAlphabet());

        // With ordinary keys spanning 2 of the 12 columns, six fit across; a special key spans 6,
        // so two of them, such as del and space, fill the width.
        recyclerView.setRequestedColumnCount(12);

        recyclerView.setRequestedHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.recycler_padding));
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.recycler_padding)));
        recyclerView.setAdapter(new AsymmetricRecyclerViewAdapter<>(getActivity(), recyclerView, adapter));
        return v;
    }

    

    // Builds the key items from the string array; special keys span 6 columns
    private List<KeyBoardItem> getAlphabet() {
        // The subclass's getResourceId picks the array; del, space, back and next are matched
        // exactly and case-sensitively, and any other entry becomes an ordinary key.
        String[] abcs = getResources().getStringArray(getResourceId());

        List<KeyBoardItem> items = new ArrayList<>();

        // Each item's offset is its index in the array, so the third entry gets offset 2.
        int currentOffset = 0;
        for (String abc : abcs) {
            int colSpans = 2;
            KeyBoardItem.Type type = KeyBoardItem.Type.KEY_ALPHABET;
            if (abc.equals("del") || abc.equals("space")) {
                colSpans = 6;
                type = abc.equals("del") ? KeyBoardItem.Type.KEY_DEL : KeyBoardItem.Type.KEY_SPACE;
            }
            if (abc.equals("del") || abc.equals("space")) {
                colSpans = 6;
                type = abc.equals("del") ? KeyBoardItem.Type.KEY_DEL : KeyBoardItem.Type.KEY_SPACE;

            }

            if (abc.equals("back") || abc.equals("next")) {
                colSpans = 6;
                type = abc.equals("back") ? KeyBoardItem.Type.KEY_BACK : KeyBoardItem.Type.KEY_NEXT;
            }

            // Every key spans 2 rows whatever its type; only the column span varies, 2 or 6.
            KeyBoardItem item = new KeyBoardItem(colSpans, 2,currentOffset++, abc, type);
            items.add(item);
        }
        
        return items;
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        // Type 1 re-enables the next key and type 2 the back key; other types, or events arriving
        // before those keys have been bound, change nothing.
        if (event instanceof Notify) {
            Notify evt = (Notify) event;
            if (evt != null) {
                if(evt.getType() == 1 && txtNext!= null){
                    enableView(true, txtNext);
                }
                if(evt.getType() == 2 && txtBack!= null){
                    enableView(true, txtBack);
                }
            }
        }
    }

    /**
     * Focusability changes together with the enabled state, so focus cannot move onto a disabled
     * key.
     */
    private void enableView(boolean enable, View view){
        view.setFocusable(enable);
        view.setEnabled(enable);
    }

    /**
     * Subclasses may override this to choose which position requests focus when bound; 0 is the
     * first array entry.
     */
    public int getDefaultFocusPosition(){
        return 0;
    }

    class ViewHolder extends VegaViewHolder {

        @Bind(R.id.textview)
        TextView textView;

        @Bind(R.id.item)
        View itemx;

        @Bind(R.id.img)
        ImageView img;


        public ViewHolder(View parent, int viewType) {
            super(parent);
        }

        /**
         * Each key type sets its own label and icon, so a recycled holder never keeps text or a
         * drawable from a different key type.
         */
        public void bind(KeyBoardItem item) {
            if (item.getType() == KeyBoardItem.Type.KEY_ALPHABET) {
                textView.setText(item.getLabel());
                // Resource id 0 clears any icon left over from a recycled delete or space key.
                img.setImageResource(0);
            }

            if (item.getType() == KeyBoardItem.Type.KEY_BACK) {
                textView.setText(VirtualKeyboardFragment.this.getResources().getString(R.string.back));
                img.setImageResource(0);
                // Storing the label view lets handleEvent and the next key's click re-enable it
                // later.
                txtBack = textView;
            }

            if (item.getType() == KeyBoardItem.Type.KEY_NEXT) {
                textView.setText(VirtualKeyboardFragment.this.getResources().getString(R.string.next));
                img.setImageResource(0);
                txtNext = textView;

            }

            if (item.getType() == KeyBoardItem.Type.KEY_DEL) {
                textView.setText("    ");
                img.setImageResource(R.drawable.ic_backspace);
            }

            if (item.getType() == KeyBoardItem.Type.KEY_SPACE) {
                textView.setText("    ");
                img.setImageResource(R.drawable.ic_space);
            }

            View.OnClickListener onclick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    
                    // The event carries the whole item, so the receiver gets both the type and the
                    // label; clicking next also re-enables back.
                    sendEvent(new KeyEvent(item, KeyEvent.Type.VIRTUAL_KEYBOARD_EVENT));
                    if(view == txtNext){
                        enableView(true, txtBack);
                    }

                }
            };
            textView.setOnClickListener(onclick);
            
            // These run on every bind, so binding any key disables next and back again once they
            // have been seen, until a Notify or a next-click enables them.
            if(txtNext != null){
               enableView(false, txtNext);
            }
            
            if(txtBack != null){
                enableView(false, txtBack);
            }
            
        }
    }

    class RecyclerViewAdapter extends AGVRecyclerViewAdapter<ViewHolder> {
        private final List<KeyBoardItem> items;

        public RecyclerViewAdapter(List<KeyBoardItem> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_virtual_keyboard, parent, false);
            return new ViewHolder(itemView, viewType);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final KeyBoardItem item = items.get(position);
            holder.bind(item);
            // Focus is requested on every bind of that position, including when a recycled holder
            // is bound to it again.
            if(position == getDefaultFocusPosition()){
                holder.textView.requestFocus();
            }
        }
        

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public AsymmetricItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            KeyBoardItem item = items.get(position);
            // The view type is the enum ordinal, so reordering KeyBoardItem.Type changes these
            // values.
            return item.getType().ordinal();
        }
    }
    
    /**
     * Event object whose integer type selects which navigation key handleEvent re-enables: 1 for
     * next, 2 for back.
     */
    public static class Notify{
        private int type;

        public int getType() {
            return type;
        }

        public Notify(int type){
            this.type = type;
        }
    }
    
    /**
     * Subclasses return the id of the string array that lists the keys in display order.
     */
    public abstract int getResourceId();
}
