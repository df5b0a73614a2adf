CREATE TABLE ly_demo_account (
    id          BIGINT      NOT NULL PRIMARY KEY COMMENT '主键',
    username    VARCHAR(32) NOT NULL COMMENT '用户名',
    phone       VARCHAR(20) NULL COMMENT '手机号',
    email       VARCHAR(64) NULL COMMENT '邮箱',
    create_time DATETIME    NULL COMMENT '创建时间'
) COMMENT '示例账号';
