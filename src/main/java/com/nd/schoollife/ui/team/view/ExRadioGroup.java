/*
 * Keeps an ordered list of ExRadioButton members and the checked one, giving single choice across
 * buttons placed anywhere. A member notifies the group from setCheck(true), and the group unchecks
 * the previous member.
 */
package com.nd.schoollife.ui.team.view;

import java.util.Vector;

/**
 * 自定义RadioGroup
 * 
 */
public class ExRadioGroup {

	private Vector<ExRadioButton> radios = null;
	private ExRadioButton checkRadio = null;
	
	public ExRadioGroup() {
		init();
	}

	public ExRadioButton getCheckButton() {
		return checkRadio;
	}
	
	private void init() {
		radios = new Vector<ExRadioButton>();
		checkRadio = null;
	}
	
	public int size() {
		return radios.size();
	}
	
	/**
	 * Returns the member's index by equals, or -1 for null or a non-member; addExRadioButton
	 * relies on this to skip duplicates.
	 */
	public int findRadio(ExRadioButton radio) {
		if (radio != null) {
			int size = radios.size();
			for (int i = 0; i < size; i++) {
				ExRadioButton tmpRadio = radios.get(i);
				if (tmpRadio.equals(radio)) {
					return i;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * 添加组成员
	 * @param radio
	 */
	public void addExRadioButton(ExRadioButton radio) {
		if (findRadio(radio) < 0) {
			radios.add(radio);
			radio.setExRadioGroup(this);
		}
	}
	
	/**
	 * 移除组中的成员
	 * @param radio
	 */
	public void removeRadioButton(ExRadioButton radio) {
		int find = findRadio(radio);
		if (find >= 0) {
			radio.setExRadioGroup(null);
			radios.remove(find);
		}
	}
	
	/**
	 * 获得radio组中radio的成员个数
	 * @return
	 */
	public int radioCount() {
		return radios.size();
	}
	
	/**
	 * 根据索引获得radio的check的状态
	 * @param i
	 * @return
	 */
	public boolean getRadioCheck(int i) {
		boolean check = false;
		
		// An index out of range yields false rather than throwing.
		if (i >= 0 && i < radios.size()) {
			ExRadioButton radio = radios.get(i);
			check = radio.getCheck();
		}
		
		return check;
	}
	
	/**
	 * 通知外面的ExRadio被选中，实际上是我们ExRadio类的setCheck方法被调用
	 * @param radio
	 */
	public void notifyRadioClick(ExRadioButton radio) {
		// The first notice only records the button; a repeated notice from the current button is
		// ignored.
		if (checkRadio == null) {			
			checkRadio = radio;
		} else if (!checkRadio.equals(radio)) {
			checkRadio.setCheck(false);
			checkRadio = radio;
		}
	}
}
