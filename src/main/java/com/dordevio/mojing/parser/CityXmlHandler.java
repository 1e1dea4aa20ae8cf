/*
 * Builds a province, city and district tree from a SAX parse of an address XML document. Each
 * start tag replaces the matching current* field with a fresh model. Each end tag appends that
 * model to its parent, so districts must sit inside cities and cities inside provinces. Results
 * are read through getProvinceList once parsing ends.
 */
package com.dordevio.mojing.parser;

import com.dordevio.mojing.model.city.CityModel;
import com.dordevio.mojing.model.city.DistrictModel;
import com.dordevio.mojing.model.city.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CityXmlHandler extends DefaultHandler {

	/**
	 * 地址列表
	 */
	private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();

	/**
	 * 当前访问的省份节点
	 */
	ProvinceModel currentProvince = new ProvinceModel();
	/**
	 * 当前访问的城市结点
	 */
	CityModel currentCity = new CityModel();

	DistrictModel currentDistrict = new DistrictModel();

	/**
	 * 获得省份列表
	 */
	public List<ProvinceModel> getProvinceList() {
		// Returns the list the handler fills, not a copy, so it is complete only after the parse
		// finishes.
		return provinces;
	}

	@Override
	public void startDocument() {

	}

	/**
	 * 开始访问xml元素，读取相应的属性值
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("province")) {
			currentProvince = new ProvinceModel();
			// The name is taken from the first attribute by position; the attribute's own name is
			// never checked.
			currentProvince.setName(attributes.getValue(0));
			currentProvince.setCityList(new ArrayList<CityModel>());
		} else if (qName.equals("city")) {
			currentCity = new CityModel();
			currentCity.setName(attributes.getValue(0));
			currentCity.setDistrictList(new ArrayList<DistrictModel>());
		} else if (qName.equals("district")) {
			currentDistrict = new DistrictModel();
			currentDistrict.setName(attributes.getValue(0));
			currentDistrict.setZipcode(attributes.getValue(1));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// A district reaches its city only on its end tag, after its start tag has set
		// currentDistrict; cities and provinces attach the same way.
		if (qName.equals("district")) {
			currentCity.getDistrictList().add(currentDistrict);
		} else if (qName.equals("city")) {
			currentProvince.getCityList().add(currentCity);
		} else if (qName.equals("province")) {
			provinces.add(currentProvince);
		}
	}

}
