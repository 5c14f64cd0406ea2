/*
 * Holds the state and accessors shared by "more" menu items. Title, id and target action can be
 * copied from another item, but the layout and title resource ids are set only through their
 * setters. Subclasses supply fillView and doAction.
 */
package com.ralsanix.app.model.more;

public abstract class AbstMoreMenuItem implements MoreMenuItem {
	
	protected String title;
	protected String id;
	protected String targetAction;
	protected int sourceId;
	protected int titleResource;
	
	public AbstMoreMenuItem(MoreMenuItem src) {
		// Passing null leaves every field at its default, which is how the no-argument subclass
		// constructors start.
		this.copy(src);
	}

	/**
	 *
	 * @see com.ralsanix.app.model.more.MoreMenuItem#getTitle()
	 */
	@Override
	public String getTitle() {
		return title;
	}

	/**
	 *
	 * @see com.ralsanix.app.model.more.MoreMenuItem#getId()
	 */
	@Override
	public String getId() {
		return id;
	}

	/**
	 *
	 * @see com.ralsanix.app.model.more.MoreMenuItem#getTargetAction()
	 */
	@Override
	public String getTargetAction() {
		return targetAction;
	}
	
	/**
	 *
	 * @see com.ralsanix.app.model.more.MoreMenuItem#copy(com.ralsanix.app.model.more.MoreMenuItem)
	 */
	@Override
	public void copy(MoreMenuItem src) {
		// Only the three string fields are copied, and sourceId and titleResource keep their
		// current values, so a copied item still needs its resources set.
		if (src != null) {
			this.setTitle(src.getTitle());
			this.setId(src.getId());
			this.setTargetAction(src.getTargetAction());
		}
	}


    /**
     * Returns sourceId, which MoreMenuData sets to the item's layout resource.
     */
    public int getLayoutResource() {
        return this.sourceId;
    }


    public int getTitleResource() {
        return this.titleResource;
    }

	public void setId(String id) {
		this.id = id;
	}

	public void setTargetAction(String actionTarget) {
		this.targetAction = actionTarget;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setTitleResource(int titleResource) {
        this.titleResource = titleResource;
    }
}
