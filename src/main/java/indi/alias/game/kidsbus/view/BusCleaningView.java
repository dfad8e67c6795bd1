/*
 * Cleaning screen. A BusCleaning actor is added at construction, and each enter() asks it for
 * fresh lists of mud, dirt, cobwebs and toys, adds every item as an actor and hides the banner.
 * Getters hand these lists to other code, and isAllMudAndToyDropped reports when the cleanup is
 * complete. The lists stay null until enter() has run.
 */
package indi.alias.game.kidsbus.view;

import df.util.engine.view.BaseView;

import indi.alias.game.kidsbus.MainApplication;
import indi.alias.game.kidsbus.entity.BusCleaning;
import indi.alias.game.kidsbus.entity.Cobweb;
import indi.alias.game.kidsbus.entity.Dirt;
import indi.alias.game.kidsbus.entity.Mud;
import indi.alias.game.kidsbus.entity.Toy;

import java.util.List;

public class BusCleaningView extends BaseView
{
	private BusCleaning busCleaning = new BusCleaning();

	private List<Toy> toyList;
	private List<Mud> mudList;
	private List<Dirt> dirtList;
	private List<Cobweb> cobwebs;
	private BusMaintenanceView maintenanceView;

	public BusCleaningView(BusMaintenanceView maintenanceView)
	{
		addActor(busCleaning);

		this.maintenanceView = maintenanceView;
	}

	@Override
	public void enter()
	{
		mudList = busCleaning.generateMudList();
		for (Mud mud : mudList)
		{
			addActor(mud);
		}

		dirtList = busCleaning.generateDirtList();
		for (Dirt dirt : dirtList)
		{
			addActor(dirt);
		}

		cobwebs = busCleaning.generateCobwebList();
		for (Cobweb entity : cobwebs)
		{
			addActor(entity);
		}

		toyList = busCleaning.generateToyList();
		for (Toy toy : toyList)
		{
			addActor(toy);
		}

		MainApplication.mHandler.hideBanner();
	}

	public List<Dirt> getDirtList()
	{
		return dirtList;
	}

	public List<Cobweb> getCobwebs()
	{
		return cobwebs;
	}

	public List<Mud> getMudList()
	{
		return mudList;
	}

	public List<Toy> getToyList()
	{
		return toyList;
	}

	/**
	 * Returns false at the first toy or mud not yet dropped; dirt and cobwebs are not checked
	 * here. Requires enter() to have filled both lists.
	 */
	public boolean isAllMudAndToyDropped()
	{
		for (Toy toy : toyList)
		{
			if (!toy.isDropped())
				return false;
		}

		for (Mud mud : mudList)
		{
			if (!mud.isDropped())
				return false;
		}

		return true;
	}
}
