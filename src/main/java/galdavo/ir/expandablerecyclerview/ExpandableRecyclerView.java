/*
 * RecyclerView for groups whose children expand in place, flattened into one position sequence:
 * each group takes one row, followed by its children's rows only while it is expanded.
 * ExpandableAdapter keeps expansion per group index, maps flat positions to group and child
 * indices, and announces inserted or removed child ranges when a header is clicked. The view
 * accepts only such adapters and saves and restores the expansion map with its own state.
 */
package galdavo.ir.expandablerecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import viewutil.ViewHelper;

public class ExpandableRecyclerView extends RecyclerView {
	


	public abstract static class ExpandableViewHolder extends ViewHolder {
		public abstract void expand();
		public abstract void collapse();
		public abstract void setExpanded(boolean expanded);
		public ExpandableViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	public interface OnGroupClickListener{
		public void onGroupClick(int groupPos, int childPos);
	}
	
	public static abstract class ExpandableAdapter extends RecyclerView.Adapter {
		private OnGroupClickListener groupClickListener;
		/**
		 * Keyed by group index, and a missing key reads as false, so groups start collapsed;
		 * nothing here shifts the keys when groups are added or removed.
		 */
		SparseBooleanArray expandedGroups;

		public ExpandableAdapter() {
			expandedGroups = new SparseBooleanArray();
		}

		public abstract int getGroupCount();
		
		public abstract int getChildCount(int group);
		
		public abstract int getChildViewType(int group, int child);

		/**
		 * Child view types must not be 0, because onCreateViewHolder sends type 0 to
		 * onCreateGroupViewHolder.
		 */
		protected abstract ViewHolder onCreateChildViewHolder(ViewGroup parent,
                                                          int viewType);

		protected abstract ViewHolder onCreateGroupViewHolder(ViewGroup parent);
		
		
		public void setOnGroupClickListener(OnGroupClickListener listener) {
			this.groupClickListener = listener;
		}

		public void collapseGroup(int group) {
			if (!isGroupExpanded(group))
				return;
			// The loop finds this group's flat position by counting one row for every earlier
			// group plus its children when expanded. With group 0 expanded with 2 children and
			// group 1 collapsed, group 2 sits at 1+2+1 = 4 and its children start at 5.
			int offset = 0;
			for (int i = 0; i < group; i++) {
				offset++;
				if (isGroupExpanded(i))
					offset += getChildCount(i);
			}
			int start = offset + 1; // group position
			int count = getChildCount(group);
			notifyItemRangeRemoved(start, count);

			expandedGroups.put(group, false);
		}
		
		public void expandGroup(int group) {
			if (isGroupExpanded(group))
				return;
			int offset = 0;
			for (int i = 0; i < group; i++) {
				offset++;
				if (isGroupExpanded(i))
					offset += getChildCount(i);
			}
			int start = offset + 1; // group position
			int count = getChildCount(group);
			// Same offset as collapseGroup: for group 2 above with 3 children, rows 5 to 7 are
			// announced as inserted.
			notifyItemRangeInserted(start, count);

			expandedGroups.put(group, true);
		}
		
		SparseBooleanArray getExpandedGroups() {
			return expandedGroups;
		}

		/**
		 * Replaces the whole map with the given object; no change is announced, so visible rows
		 * show the new state only once rebound.
		 */
		public void setExpandedGroups(SparseBooleanArray expandedGroups) {
			this.expandedGroups = expandedGroups;
		}
		
		boolean isGroupExpanded(int group){
			return expandedGroups.get(group);
		}
		
		/**
		 * GroupViewHolder.expand() ends at rotation 0, like setExpanded(false), and collapse()
		 * ends at 180, like setExpanded(true), so after a click the indicator matches the group's
		 * new state.
		 */
		public void bindGroup(final RecyclerView.ViewHolder viewHolder, final int groupPosition) {
			if(viewHolder instanceof ExpandableViewHolder)
				((ExpandableViewHolder) viewHolder).setExpanded(isGroupExpanded(groupPosition));

			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (isGroupExpanded(groupPosition)) {
						collapseGroup(groupPosition);
						if(viewHolder instanceof ExpandableViewHolder)
							((ExpandableViewHolder)viewHolder).expand();
					}else {
						expandGroup(groupPosition);
						if(viewHolder instanceof ExpandableViewHolder)
							((ExpandableViewHolder)viewHolder).collapse();
					}

				}
			});
		}
		
		/**
		 * Child clicks reach the listener only when one has been set; with none they are ignored.
		 */
		public void bindChildClick(final RecyclerView.ViewHolder viewHolder, final int groupPosition, final int childPosition){
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(groupClickListener!=null)
						groupClickListener.onGroupClick(groupPosition, childPosition);
				}
			});
		}

		@Override
		public int getItemCount() {
			// With groups of 2 children (expanded), 5 children (collapsed) and 3 children
			// (expanded), the count is 3 + 1 + 4 = 8.
			int count = 0;
			for (int i = 0; i < getGroupCount(); i++) {
				count += isGroupExpanded(i) ? getChildCount(i) + 1 : 1;
			}
			return count;
		}

		@Override
		public int getItemViewType(int position) {
			// Walks the groups consuming positions: one for a collapsed group, one plus its
			// children for an expanded one, with headers giving type 0. For position 6 in the
			// 8-row example, group 0 leaves 3, group 1 leaves 2 and group 2 leaves 1, below its 3
			// children, so the result is getChildViewType(2, 1).
			for (int i = 0; i <= getGroupCount(); i++) {
				if(position>0&&!isGroupExpanded(i)){
					position--;
					continue;
				}
				if(position>0&&isGroupExpanded(i)){
					position--;
					if(position<getChildCount(i)){
						return getChildViewType(i, position);
					}else{
						position-=getChildCount(i);
					}
				}else if(position==0)
					return 0;
			}
			throw new IndexOutOfBoundsException();
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			// Same walk as getItemViewType, but it only attaches click handling and the indicator
			// state and sets no row content itself.
			for (int i = 0; i <= getGroupCount(); i++) {
				if(position>0&&!isGroupExpanded(i)){
					position--;
					continue;
				}
				if(position>0&&isGroupExpanded(i)){
					position--;
					if(position<getChildCount(i)){
						bindChildClick(viewHolder, i, position);
						return;
					}else{
						position-=getChildCount(i);
					}
				}else if(position==0){
					bindGroup(viewHolder, i);
					return;
				}
			}
			throw new IndexOutOfBoundsException();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return viewType==0?onCreateGroupViewHolder(parent):onCreateChildViewHolder(parent, viewType);
		}

	}


	public ExpandableRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Rows may draw into the padding, and DefaultItemAnimator animates the ranges announced by
	 * expandGroup and collapseGroup.
	 */
	private void init() {
		setClipToPadding(false);
		setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState savedState = (SavedState)state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Without an adapter set yet, the restored expansion map is dropped.
		if(getAdapter()!=null)
			((ExpandableAdapter)getAdapter()).setExpandedGroups(savedState.expandedGroups);
	}


	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();

		SavedState savedState = new SavedState(superState);

		if(getAdapter()!=null)
			savedState.expandedGroups = ((ExpandableAdapter)getAdapter()).getExpandedGroups();

		return savedState;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The save and restore code casts the adapter to ExpandableAdapter; null is rejected too,
		// since instanceof is false for null.
		if(!(adapter instanceof ExpandableAdapter))
			throw new IllegalArgumentException("adapter has to be of type ExpandableRecyclerView.Adapter");
		super.setAdapter(adapter);
	}
	
	
	static class SavedState implements Parcelable {
        /**
         * Empty state for use with super class.
         */
        public static final SavedState EMPTY_STATE = new SavedState() {
        };
        /**
         * The constructors map between null and EMPTY_STATE: reading a parcel turns a null super
         * state into EMPTY_STATE, and wrapping a live state turns EMPTY_STATE back into null.
         */
        Parcelable superState;
		
		SparseBooleanArray expandedGroups;
		SavedState() {
			superState = null;
		}

		private SavedState(Parcel in) {
			Parcelable superState = in.readParcelable(ExpandableRecyclerView.class.getClassLoader());
			this.superState = superState != null ? superState : EMPTY_STATE;
			this.expandedGroups = in.readSparseBooleanArray();
		}

		SavedState(Parcelable superState) {
			this.superState = superState != EMPTY_STATE ? superState : null;
		}

		public Parcelable getSuperState() {
			return superState;
		}

        
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// Fields are written in the order the Parcel constructor reads them, super state
			// first.
			out.writeParcelable(superState, flags);
			out.writeSparseBooleanArray(expandedGroups);
		}
		
		public static final Creator<SavedState> CREATOR
		          = new Creator<SavedState>() {
		        public SavedState createFromParcel(Parcel in) {
		            return new SavedState(in);
		        }

		        public SavedState[] newArray(int size) {
		            return new SavedState[size];
		        }
		    };
		
	}
	
	
	public static class GroupViewHolder extends ExpandableViewHolder {

		ImageView groupIndicator;
		TextView groupText;
		/**
		 * The row is inflated without a parent and so has no layout params; full width and content
		 * height are set here.
		 */
		public GroupViewHolder(Context context) {
			super(View.inflate(context, R.layout.exr_group, null));
			itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			groupIndicator = (ImageView) itemView.findViewById(R.id.carbon_groupExpandedIndicator);
			groupText = (TextView) itemView.findViewById(R.id.carbon_groupText);
		}

		@Override
		public void expand() {
			// Rotates the indicator from 180 to 0 degrees over 200 ms, slowing at the end, and
			// collapse does the reverse.
			ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					ViewHelper.setRotation(groupIndicator, ((float) animation.getAnimatedValue()) * 180);
					groupIndicator.postInvalidate();
				}
			});
			animator.start();
			expanded = false;
		}

		@Override
		public void collapse() {
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					ViewHelper.setRotation(groupIndicator, ((float) animation.getAnimatedValue()) * 180);
					groupIndicator.postInvalidate();
				}
			});
			animator.start();
			expanded = true;
		}
		private boolean expanded;

		@Override
		public void setExpanded(boolean expanded) {
			ViewHelper.setRotation(groupIndicator, expanded ? 180 : 0);
			this.expanded = expanded;
		}

		public void setTitle(String text) {
			groupText.setText(text);
		}
	}
	
}
