// Stand-in for the platform's party level entity, written for this module's build and tests.
package com.lc.ibps.org.party.persistence.entity;

import java.io.IOException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.exception.BaseException;

public class PartyLevelPo {
	private String id;
	private String name;
	private String partyType;
	private Integer level;

	public static PartyLevelPo fromJsonString(String json) {
		try {
			return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(json, PartyLevelPo.class);
		} catch (IOException e) {
			throw new BaseException("Invalid party level JSON: " + e.getMessage());
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}
}
