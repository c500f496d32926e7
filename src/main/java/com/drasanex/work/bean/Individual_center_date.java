/*
 * Plain holder for personal-centre profile data in which every value is a string. The fields are
 * public and also wrapped by getters and setters, so both routes read and write the same state.
 */
package com.drasanex.work.bean;

public class Individual_center_date {
	public String HighestDegreeID;
	/**
	 * The accessor names follow this field's spelling, getMobileNumer and setMobileNumer.
	 */
	public String MobileNumer;
	public String PersonalCareerPic;
	public String RealName;
	public String Sex;
	public String WorkStartTime;
	public String YearOfBirth;

	/**
	 * Leaves every field null until a setter or direct assignment fills it.
	 */
	public Individual_center_date() {
		super();
	}

	public String getHighestDegreeID() {
		return HighestDegreeID;
	}

	public void setHighestDegreeID(String highestDegreeID) {
		HighestDegreeID = highestDegreeID;
	}

	public String getMobileNumer() {
		return MobileNumer;
	}

	public void setMobileNumer(String mobileNumer) {
		MobileNumer = mobileNumer;
	}

	public String getPersonalCareerPic() {
		return PersonalCareerPic;
	}

	public void setPersonalCareerPic(String personalCareerPic) {
		PersonalCareerPic = personalCareerPic;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getWorkStartTime() {
		return WorkStartTime;
	}

	public void setWorkStartTime(String workStartTime) {
		WorkStartTime = workStartTime;
	}

	public String getYearOfBirth() {
		return YearOfBirth;
	}

	public void setYearOfBirth(String yearOfBirth) {
		YearOfBirth = yearOfBirth;
	}
}
