package com.teldatec.dreamdays.model;

/**
 * One category, a row of table app_classify, with the list state of the category screen:
 * selected and editMode are 0 or 1.
 */
public class CategoryItem {
	/**
	 * This is 0 for items that are not from the table: the add-row placeholder and MainActivity's
	 * "All" row. Stored ids start at 1.
	 */
	private int id;
	private String name;
	private int selected;
	private int editMode;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getEditMode() {
		return editMode;
	}

	public void setEditMode(int editMode) {
		this.editMode = editMode;
	}
}
