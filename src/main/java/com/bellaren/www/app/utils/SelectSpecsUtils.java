/*
 * Tracks a shopper's choice of one value per product spec and works out which values can still be
 * picked. init loads the spec names, the display beans per spec and the stock rows, groups each
 * spec's row values, and applies any default row. setData then records or clears one choice,
 * disables values that no in-stock row fits together with the current choices or that have no
 * stock at all, marks each chosen bean, and returns the row matching every choice. The beans in
 * specsMap are changed in place, so callers read their flags after each call; init must run first.
 */
package com.bellaren.www.app.utils;

import android.text.TextUtils;

import com.bellaren.www.app.shopcart.bean.ShopDetailVO;
import com.bellaren.www.app.shopcart.bean.SpecsAtomsVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectSpecsUtils {

    List<String> list;
    List<String> listTwo;

    private String[] specsNames;
    /**
     * 转map形式 规格 属性 集合的list
     */
    private Map<String, List<ShopDetailVO.DepotAttrsBean.SpecsMapBean>> specsMap;
    /**
     * One map per stock row: each spec name maps to the row's value, "id" to its id and "stock" to
     * a count kept as a String.
     */
    private List<Map<String, Object>> specsItems;

    /**
     * 规格原子集合
     */
    private Map<String, List<String>> specsMapAtoms = new HashMap<>(); //规格-所有原子集合
    /**
     * One key per spec name; an empty string means nothing is chosen for that spec.
     */
    private Map<String, String> selectedSpecsAtoms = new HashMap<>(); //用户选择的规格-原子集合

    public Map<String, Object> init(ShopDetailVO.DepotAttrsBean depotAttrsBean) {
        //规格名称
        specsNames = depotAttrsBean.getSpecs_names();
        //规格和集合
        specsMap = depotAttrsBean.getSpecs_map();
        //所有商品的id和规格值ID、库存
        specsItems = depotAttrsBean.getSpecs_items();
        //将所有的原子进行分组
        for (String specName : specsNames) {
            for (Map<String, Object> stringObjectMap : specsItems) {
                if (!specsMapAtoms.containsKey(specName)) {
                    list = new ArrayList<>();
                } else {
                    list = specsMapAtoms.get(specName);
                }
                list.add((String) stringObjectMap.get(specName));
                specsMapAtoms.put(specName, removeDuplicate(list));
            }
            //初始化选择的规格
            selectedSpecsAtoms.put(specName, "");
        }
        //默认选中的规格
        Map<String, Object> specsItem = null;
        // With "0" nothing is chosen and only stock-based disabling runs; the result of setData is
        // dropped, so init returns null.
        if (depotAttrsBean.getDefault_selected_attrid().equals("0")) {
            setData(0, "", "");
        } else { //默认选中的库存item_id
            // Each spec of the row with the matching id is chosen in turn and only the last
            // setData result is kept, which is that row once all specs are set. If no id matches,
            // no flags are updated and null is returned.
            for (Map item : specsItems) {
                if (((String) item.get("id")).equals(depotAttrsBean.getDefault_selected_attrid())) {
                    for (int i = 0; i < specsNames.length; i++) {
                        specsItem = setData(0, specsNames[i], item.get(specsNames[i]).toString());
                    }
                }
            }
        }
        return specsItem;
    }


    /**
     * Type 1 clears the choice for specsName; otherwise a non-empty specsName is set to
     * selectedAtom. Example with rows red/S stock 2, red/M stock 0, blue/M stock 3: choosing color
     * red leaves only red/S in stock among red rows, so size M is disabled while blue stays
     * enabled.
     */
    public Map<String, Object> setData(int type, String specsName, String selectedAtom) {
        if (type == 1) {
            selectedSpecsAtoms.put(specsName, "");
        } else if (!TextUtils.isEmpty(specsName))
            //用户选择的--原子集合
            selectedSpecsAtoms.put(specsName, selectedAtom);
        //生成不能选的
        List<SpecsAtomsVO> saList = new ArrayList<>();
        for (Map.Entry<String, String> stringEntry : selectedSpecsAtoms.entrySet()) {
            if (!TextUtils.isEmpty(stringEntry.getValue())) {
                SpecsAtomsVO specsAtomsVO = new SpecsAtomsVO();
                specsAtomsVO.setSpecs_name(stringEntry.getKey());
                specsAtomsVO.setAtom(stringEntry.getValue());
                saList.add(specsAtomsVO);
            }
        }
        // Every non-empty subset of the choices is checked, so a value stays enabled only if each
        // subset without its own spec has an in-stock row carrying it; with no choices this list
        // is empty.
        List<List<SpecsAtomsVO>> possible = possible(saList);
        Map<String, List<String>> parentResult = new HashMap<>();
        for (List<SpecsAtomsVO> specsAtomsVOS : possible) {
            //针对每个大类 获取该大类下面的可选和不可选的原子
            Map<String, List<String>> notCanSelectSpecsAtom = getNotCanSelectSpecsAtom(specsAtomsVOS);
            for (Map.Entry<String, List<String>> stringListEntry : notCanSelectSpecsAtom.entrySet()) {
                List<String> result = null;
                if (!parentResult.containsKey(stringListEntry.getKey())) {
                    result = new ArrayList<>();
                } else {
                    result = parentResult.get(stringListEntry.getKey());
                }
                result.addAll(stringListEntry.getValue());
                parentResult.put(stringListEntry.getKey(), removeDuplicate(result));
            }
        }
        // A value is also disabled when no row carrying it has stock above zero, whatever is
        // chosen.
        for (Map.Entry<String, List<String>> specsMapAtom : specsMapAtoms.entrySet()) {
            String key = specsMapAtom.getKey();
            for (String atom : specsMapAtom.getValue()) {
                boolean aa = false;
                for (Map item : specsItems) {
                    if (item.get(key).equals(atom) && Integer.parseInt((String) item.get("stock")) > 0) {
                        aa = true;
                    }
                }
                if (!aa) {
                    List<String> result = null;
                    if (!parentResult.containsKey(key)) {
                        result = new ArrayList<>();
                    } else {
                        result = parentResult.get(key);

                    }
                    result.add(atom);
                    parentResult.put(key, removeDuplicate(result));
                }
            }
        }
        // All beans are re-enabled first so values freed by a changed or cleared choice become
        // selectable again.
        for (Map.Entry<String, List<ShopDetailVO.DepotAttrsBean.SpecsMapBean>> specsMapListEntry : specsMap.entrySet()) {
            List<ShopDetailVO.DepotAttrsBean.SpecsMapBean> specsMaList = specsMapListEntry.getValue();
            for (ShopDetailVO.DepotAttrsBean.SpecsMapBean specsMapBean : specsMaList) {
                if (specsMapBean.isDisable()) {
                    specsMapBean.setDisable(false);
                }
            }
        }
        for (Map.Entry resultEntry : parentResult.entrySet()) {
            for (Map.Entry<String, List<ShopDetailVO.DepotAttrsBean.SpecsMapBean>> specsMapListEntry : specsMap.entrySet()) {
                List<ShopDetailVO.DepotAttrsBean.SpecsMapBean> specsMaList = specsMapListEntry.getValue();
                for (ShopDetailVO.DepotAttrsBean.SpecsMapBean specsMapBean : specsMaList) {
                    if (specsMapListEntry.getKey().equals((String) resultEntry.getKey())) {
                        for (String a : (List<String>) resultEntry.getValue()) {
                            for (ShopDetailVO.DepotAttrsBean.SpecsMapBean specsMap : specsMapListEntry.getValue()) {
                                if (a.equals(specsMap.getName())) {
                                    specsMap.setDisable(true);
                                }
                            }
                        }
                    }
                }
            }
        }
        // In each spec all beans go to type 0 and the one named like the chosen value goes to type
        // 1.
        for (Map.Entry<String, String> stringStringEntry : selectedSpecsAtoms.entrySet()) {
            for (Map.Entry<String, List<ShopDetailVO.DepotAttrsBean.SpecsMapBean>> specsMapListEntry : specsMap.entrySet()) {
                if (specsMapListEntry.getKey().equals(stringStringEntry.getKey())) {
                    for (ShopDetailVO.DepotAttrsBean.SpecsMapBean specsMapBean : specsMapListEntry.getValue()) {
                        specsMapBean.setType(0);
                    }
                }
            }
            for (Map.Entry<String, List<ShopDetailVO.DepotAttrsBean.SpecsMapBean>> specsMapListEntry : specsMap.entrySet()) {
                for (ShopDetailVO.DepotAttrsBean.SpecsMapBean specsMapBean : specsMapListEntry.getValue()) {
                    if (specsMapListEntry.getKey().equals(stringStringEntry.getKey())
                            && specsMapBean.getName().equals(stringStringEntry.getValue())) {
                        specsMapBean.setType(1);
                    }
                }
            }
        }
        return getSelectedSpecsItem();
    }


    /**
     * list去重
     **/
    public List<String> removeDuplicate(List<String> list) {
        //set中不允许存放重复的字符串
        Set<String> hs = new LinkedHashSet<String>();
        // A LinkedHashSet keeps first occurrences in order; the given list is cleared, refilled
        // and returned, so callers holding it see the change.
        hs.addAll(list);
        list.clear();
        list.addAll(hs);
        return list;
    }

    /**
     * 求list的所有非空子集，按元素个数从小到大排列
     **/
    public List<List<SpecsAtomsVO>> possible(List<SpecsAtomsVO> list) {
        // Subsets come grouped by size from 1 to n, each size in bitmask order: for choices a and
        // b the masks 1, 2, 3 give [a], [b], [a, b]. Every size pass scans all 2^n masks; an empty
        // input gives an empty list.
        List<List<SpecsAtomsVO>> total = new ArrayList<>();
        for (int i = 1, length = list.size(); i <= length; i++) {
            // 获取长度为n的所有结果， 并存入total
            List<List<SpecsAtomsVO>> results = new ArrayList<>();
            for (int j = 0, m = (int) Math.pow(2, length); j < m; j++) {
                List<SpecsAtomsVO> result = new ArrayList<>();
                int bit = 0;
                for (int k = 0; k < length; k++) {
                    if (bitOperation(j, k)) {
                        bit++;
                        result.add(list.get(k));
                    }

                }
                if (bit == i) {
                    results.add(result);
                }
            }
            total.addAll(results);
        }
        return total;
    }


    /**
     * Tests bit index of i: for i = 5 (binary 101) and index 2, 5 / 4 = 1 and 1 % 2 = 1, so true.
     */
    private boolean bitOperation(int i, int index) {
        return (i / (int) Math.pow(2, index)) % 2 != 0;
    }


    /**
     * 获取到当前选中的规格的干项详情
     */
    private Map<String, Object> getSelectedSpecsItem() {
        // Returns the last row equal to the stored choice for every spec; an unchosen spec stores
        // an empty string, which a row must then equal too. An empty choice map gives null.
        boolean isSelect = false;
        Map<String, Object> specsItem = null;
        if (selectedSpecsAtoms != null && selectedSpecsAtoms.size() > 0) {
            isSelect = true;
            for (Map item : specsItems) {
                boolean eq = true;
                for (Map.Entry<String, String> stringStringEntry : selectedSpecsAtoms.entrySet()) {
                    if (!item.get(stringStringEntry.getKey()).equals(stringStringEntry.getValue())) {
                        eq = false;
                    }
                }
                if (eq) specsItem = item;
            }
        }
        if (isSelect) {
            return specsItem;
        } else {
            return null;
        }
    }


    /**
     * 通过规格值的id计算不可以选中的规格值id
     */
    public Map<String, List<String>> getNotCanSelectSpecsAtom(List<SpecsAtomsVO> find) {
        // Keeps rows matching every pair in find with stock above zero; if none match, the result
        // is empty and this subset disables nothing.
        Map<String, List<String>> result = new HashMap<>();
        List<Map<String, Object>> findSpecsItems = new ArrayList<>();
        for (Map map : specsItems) {
            boolean eq = true;
            for (SpecsAtomsVO findMap : find) {
                if (!map.get(findMap.getSpecs_name()).equals(findMap.getAtom())) {
                    eq = false;
                }
            }
            if (eq) {
                if (Integer.parseInt((String) map.get("stock")) > 0) {
                    findSpecsItems.add(map);
                }
            }
        }
        if (findSpecsItems.size() > 0) {//查询出的库存集合进行规格名称分类
            Map<String, List<String>> specsValueMap = new HashMap<>();
            List<String> diff = new ArrayList<>();
            List<String> findSpecsNames = new ArrayList<>();
            for (SpecsAtomsVO specsAtomsVO : find) {
                findSpecsNames.add(specsAtomsVO.getSpecs_name());
            }
            // Only specs outside the subset are checked, so the subset never disables its own
            // specs' values.
            diff.addAll(getDiffElementUseMap(Arrays.asList(specsNames), findSpecsNames));
            for (Map map : findSpecsItems) {
                for (String key : diff) {
                    if (!specsValueMap.containsKey(key)) {
                        listTwo = new ArrayList<>();
                    } else {
                        listTwo = specsValueMap.get(key);
                    }
                    if (Integer.parseInt((String) map.get("stock")) > 0) {
                        listTwo.add((String) map.get(key));
                        specsValueMap.put(key, listTwo);
                    }
                }
            }
            Map<String, List<String>> specsAtomsMap = new HashMap<>();
            for (String key : diff) {
                List<String> aa = specsMapAtoms.get(key);
                specsAtomsMap.put(key, aa);
            }
            //计算差集
            for (Map.Entry stringListEntry : specsValueMap.entrySet()) {
                // Each remaining spec's values that none of the matching rows carry become
                // disabled.
                result.put((String) stringListEntry.getKey(), getDiffElementUseMap(specsMapAtoms.get((String) stringListEntry.getKey()), (List) stringListEntry.getValue()));
            }
        }
        return result;
    }

    /**
     * Returns strings whose total count over both lists is exactly 1, in HashMap order. With list2
     * drawn from a repeat-free list1, this is list1's values missing from list2: [S, M] against
     * [S, S] counts S three times and M once, giving [M].
     */
    private List<String> getDiffElementUseMap(List<String> list1, List<String> list2) {
        long start = System.nanoTime();
        List<String> diffList = new ArrayList<>();
        Map<String, Integer> map = new HashMap<String, Integer>(list1.size() + list2.size());
        for (String e : list1) {
            map.put(e, 1);
        }
        for (String e : list2) {
            Integer count = map.get(e);
            if (count != null) {
                map.put(e, count + 1);
                continue;
            }
            map.put(e, 1);
        }
        Set<Map.Entry<String, Integer>> entries = map.entrySet();
        for (Map.Entry<String, Integer> entry : entries) {
            if (entry.getValue() == 1) {
                diffList.add(entry.getKey());
            }
        }
        return diffList;
    }
}
