/*
 * Demo endpoints under /data. Saving and updating accounts go through the unique-field check.
 * Mock-data endpoints list tables and columns, insert generated rows, and print generator code for
 * a table.
 */
package cn.elrotia.framework.example.controller;

import cn.elrotia.framework.core.response.Resp;
import cn.elrotia.framework.example.mapper.DemoAccountMapper;
import cn.elrotia.framework.example.model.DemoAccount;
import cn.elrotia.framework.mock.data.manager.MockDbDataManager;
import cn.elrotia.framework.mock.data.model.MysqlTable;
import cn.elrotia.framework.mock.data.model.MysqlTableColumn;
import cn.elrotia.framework.mybatis.mate.annotations.FieldUniqueCheck;
import cn.elrotia.framework.mybatis.mate.enums.OperationTypeEnum;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据部分的示例接口: 唯一字段校验, 模拟数据
 */
@RestController
@RequestMapping("/data")
public class DataController {

    @Resource
    private DemoAccountMapper demoAccountMapper;

    @Resource
    private MockDbDataManager mockDbDataManager;

    @PostMapping("/account")
    @FieldUniqueCheck(type = OperationTypeEnum.SAVE)
    public Resp<DemoAccount> save(@RequestBody DemoAccount account) {
        // The account is returned after insert, so the response shows whatever the mapper put on
        // it.
        demoAccountMapper.insert(account);
        return Resp.ok(account);
    }

    @PutMapping("/account")
    @FieldUniqueCheck(type = OperationTypeEnum.UPDATE)
    public Resp<DemoAccount> update(@RequestBody DemoAccount account) {
        demoAccountMapper.updateById(account);
        return Resp.ok(account);
    }

    @GetMapping("/tables")
    public Resp<List<MysqlTable>> tables() {
        return Resp.ok(mockDbDataManager.listDbTable());
    }

    @GetMapping("/tables/{tableName}/columns")
    public Resp<List<MysqlTableColumn>> columns(@PathVariable String tableName) {
        return Resp.ok(mockDbDataManager.listDbTableColumn(tableName));
    }

    @PostMapping("/tables/{tableName}/mock")
    public Resp<Integer> mock(@PathVariable String tableName, @RequestParam(defaultValue = "5") int number) {
        return Resp.ok(mockDbDataManager.mockDataAndSave(tableName, number));
    }

    @GetMapping("/tables/{tableName}/generator")
    public String generator(@PathVariable String tableName) {
        return mockDbDataManager.createMockDataGeneratorCode(tableName);
    }
}
