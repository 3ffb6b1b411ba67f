/*
 * Holds the item view that was tapped, filled in through the setter before the event is posted.
 */
package br.com.telvania.categories;

public class CategoryEvents {

    public static class OnCategoryClickedEvent {
        private CategoryItemView itemView;

        public CategoryItemView getItemView() {
            return itemView;
        }

        public void setItemView(CategoryItemView itemView) {
            this.itemView = itemView;
        }
    }
}
