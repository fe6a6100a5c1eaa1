/*
 * Holds a menu entry's icon resource id, its title and whether choosing it opens an activity; the
 * two-argument constructor sets that flag to false.
 */
package com.rallato.pool.model.object;

/**
 * MenuItem class data model.
 */
public class MenuItem {
	public int icon;
	public String menuTitle;
	public boolean actionOpenActivity;

	public MenuItem(int icon, String menuTitle) {
		this(icon, menuTitle, false);
	}

	public MenuItem(int icon, String menuTitle, boolean actionOpenActivity) {
		this.icon = icon;
		this.menuTitle = menuTitle;
		this.actionOpenActivity = actionOpenActivity;
	}

	public int getIcon() {
		return icon;
	}

	public String getMenuTitle() {
		return menuTitle;
	}

	public boolean isActionOpenActivity() {
		return actionOpenActivity;
	}

	@Override
	public boolean equals(Object obj) {
		MenuItem otherObj = (MenuItem) obj;
		// Two items are equal only when icon, title and flag all match; the title is compared with
		// equals, so this item's title must be non-null.
		if (this.icon == otherObj.icon && this.menuTitle.equals(otherObj.menuTitle)
				&& this.actionOpenActivity == otherObj.actionOpenActivity) {
			return true;
		}

		return false;
	}

}
