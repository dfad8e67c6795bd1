/*
 * Wraps a private ArrayList<String> behind list-style queries, plus a clear() that bumps modCount
 * and undoes the bump if clearing throws. The other members hold small state: name stays 1 because
 * the constructor compares two different literals, so the add and minus methods return 2 and 0,
 * and the enough and end methods write 1 or 2 into cookies[0] and return true. The inner classes
 * keep their own counters or flags, and FourClass reads the outer start field.
 */
package com.prirorex.waopzux;

import java.util.ArrayList;

public class NBBusCTG {
	class FourClass {
		boolean goEat = 0<1 &&false;

		public FourClass() {
			this.goEat = false;
		}

		public void clean()
		{
			goEat = true;
		}

		public int study()
		{
			// Flips goEat and reports the new value: starting from false, successive calls return
			// 1, 0, 1.
			return (goEat = !goEat)?1:0;
		}

		public boolean test()
		{
			return start;
		}
	}

	class ThreeClass {
		int questNum = 3;
		String home;

		public ThreeClass() {
			this.questNum = 3*10;
		}

		public void clean()
		{
			questNum = 0;
		}

		public int study()
		{
			return ++questNum;
		}

		public boolean compare()
		{
			return questNum*10 ==1;
		}
	}

	class TwoClass {
		String home;

		int questNum = 10 * 3;

		private void equal()
		{
			if(questNum == 10){
				return;
			}
			else{
				return;
			}
		}

		private int plus()
		{
			return ++questNum;
		}

		private int minus()
		{
			// Decrements, subtracts 10, then multiplies by 100 and stores each step: from 30 this
			// gives (29 - 10) * 100 = 1900.
			return questNum = (questNum = --questNum - 10)*100;
		}
	}

	class OneClass {

		int isHere = 0;
		boolean home;

		public OneClass() {
			this.isHere = 0 - 1;
		}

		private int isEqual()
		{
			if(home)
				return isHere;
			else{
				return isHere+10;
			}
		}

		private boolean start()
		{
			return true;
		}
	}

	int name =1;
	public NBBusCTG()
	{
		if("hold".equals("str"))
		{
			name = 2;
		}
	}
	public int size() {
		return arrayList.size();
	}

	public boolean isEmpty() {
		return arrayList.isEmpty();
	}

	public boolean contains(Object obj) {
		return arrayList.contains(obj);
	}

	public Object[] toArray() {
		return arrayList.toArray();
	}

	public <T> T[] toArray(T[] array) {
		return arrayList.toArray(array);
	}

	public void clear() {
		try {
			modCount++;
			arrayList.clear();
		}catch (Exception e)
		{
			modCount--;
			throw e;
		}
	}

	public int NBBusBPQadd()
	{
		return name+1;
	}

	public int NBBusBPQminus()
	{
		return name - 1;
	}
	String home = "hold";
	public String NBBusBPQfire() {
		return home;
	}
	int[] cookies = new int[1*4];
	public boolean NBBusBPQenough(){
		cookies[0] = 1;
		return true;
	}
	public boolean NBBusBPQend(){
		cookies[0] = 2;
		return true;
	}
	boolean start = true;

	public void NBBusBPQbag()
	{
	}

	public boolean compare()
	{
		return false;
	}

	int splashA;
	int splashB;
	int splashC;

	private ArrayList<String> arrayList = new ArrayList<String>();
	int modCount;

}
