/*
 * Exercises the Aliyun storage manager end to end against a local HTTP stub, started as a Python
 * process on a free port. One test uploads text, a stream and a directory, reads them back, lists
 * with and without a prefix, checks file and folder existence, fetches a signed URL, builds an
 * intranet URL and bulk-deletes. Another covers the bucket and client creation switches and the
 * storage selector.
 */
package cn.elrotia.framework.oss;

import cn.elrotia.framework.oss.manager.AliyunStorageManager;
import cn.elrotia.framework.storage.base.manager.StorageManager;
import cn.elrotia.framework.tool.core.exception.BizException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * 阿里云 oss 存储, 对 stubs/oss_stub.py (测试自行启动) 运行
 */
class LyOssAutoConfigurationTest {

    private static Process stub;

    private static String endpoint;

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(LyOssAutoConfiguration.class))
            .withPropertyValues("lingyang-framework.storage.storage=aliyun",
                    "lingyang-framework.storage.aliyun.access-key=key",
                    "lingyang-framework.storage.aliyun.secret-key=secret");

    @BeforeAll
    static void startStub() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port, which is released before the stub takes it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        stub = new ProcessBuilder("python3", "../stubs/oss_stub.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/oss-stub.log")).start();
        endpoint = "http://127.0.0.1:" + port;
        // Polls the port every 100 ms until the stub accepts a connection. Once i passes 100, or
        // as soon as the process has exited, it rethrows the last connection error.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                if (i > 100 || !stub.isAlive()) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @AfterAll
    static void stopStub() {
        // Stops the stub after all tests, so the process does not outlive the run.
        stub.destroy();
    }

    @Test
    void storesListsAndDeletesObjects(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("site/img"));
        Files.write(dir.resolve("site/index.html"), "<p>hi</p>".getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("site/img/a.png"), new byte[]{1, 2, 3});
        runner.withPropertyValues("lingyang-framework.storage.aliyun.endpoint=" + endpoint,
                "lingyang-framework.storage.aliyun.bucket-name=ly-test").run(context -> {
            AliyunStorageManager manager = (AliyunStorageManager) context.getBean(StorageManager.class);
            assertThat(manager.doesBucketExist("ly-test")).isTrue();

            manager.uploadText("你好 oss", "docs/a.txt");
            manager.uploadFile(new ByteArrayInputStream(new byte[]{9}), "image/png", "docs/deep/b.png");
            // uploadDir stores files by their path relative to site, so site/img/a.png becomes
            // img/a.png, as the reads and listing below expect.
            manager.uploadDir(dir.resolve("site").toString());
            assertThat(read(manager.getFile("docs/a.txt"))).isEqualTo("你好 oss");
            assertThat(read(manager.getFile("img/a.png"))).isEqualTo(new String(new byte[]{1, 2, 3}, StandardCharsets.UTF_8));
            // An empty prefix lists the whole bucket; containsExactly also fixes the order of the
            // returned keys.
            assertThat(manager.listFilePath("")).containsExactly("docs/a.txt", "docs/deep/b.png", "img/a.png", "index.html");
            List<String> seen = new ArrayList<>();
            // Leading and trailing slashes around the folder name are accepted, and the callback
            // sees the same keys in the same order as the returned list.
            assertThat(manager.listFilePath("/docs/", seen::add)).containsExactly("docs/a.txt", "docs/deep/b.png");
            assertThat(seen).containsExactly("docs/a.txt", "docs/deep/b.png");
            // doc is not a folder of docs, so nothing is listed.
            assertThat(manager.listFilePath("doc")).isEmpty();

            assertThat(manager.checkFileIsExist("index.html")).isTrue();
            // docs is only a prefix, not an object, so the file check is false. The folder check
            // passes for docs/deep, which holds b.png, and fails for doc.
            assertThat(manager.checkFileIsExist("docs")).isFalse();
            assertThat(manager.checkFolderIsExist("docs/deep")).isTrue();
            assertThat(manager.checkFolderIsExist("doc")).isFalse();

            // Opening the signed URL with plain java.net.URL checks that a bare HTTP GET on it
            // returns the stored body.
            String url = manager.getObjectUrl("index.html");
            try (InputStream in = new URL(url).openStream()) {
                assertThat(read(in)).isEqualTo("<p>hi</p>");
            }
            assertThat(manager.getIntranetUrl("ly-test", "/img//a.png"))
                    .isEqualTo(endpoint.replace("//", "//ly-test.") + "/img/a.png");

            List<String> names = new ArrayList<>(manager.listFilePath(""));
            // Padding with 1000 absent keys takes the list past 1000 entries, so deleteObjects
            // must handle more than one batch as well as keys that do not exist.
            IntStream.range(0, 1000).forEach(i -> names.add("gone/" + i));
            manager.deleteObjects(names);
            assertThat(manager.listFilePath("")).isEmpty();
        });
        // Pointing at an endpoint where nothing answers, with init-bucket off, the context still
        // starts, and the upload failure surfaces as BizException.
        runner.withPropertyValues("lingyang-framework.storage.aliyun.endpoint=http://127.0.0.1:1",
                "lingyang-framework.storage.init-bucket=false").run(context -> assertThatThrownBy(() ->
                context.getBean(StorageManager.class).uploadDir(dir.resolve("site").toString())).isInstanceOf(BizException.class));
    }

    @Test
    void startsWithoutBucketOrClientAsSet() {
        // With init-bucket false, the configured bucket is not created at startup, so
        // doesBucketExist reports false.
        runner.withPropertyValues("lingyang-framework.storage.aliyun.endpoint=" + endpoint,
                "lingyang-framework.storage.aliyun.bucket-name=ly-test-kept", "lingyang-framework.storage.init-bucket=false")
                .run(context -> assertThat(context.getBean(StorageManager.class).doesBucketExist("ly-test-kept")).isFalse());
        // With init-client false, getIntranetUrl raises BizException.
        runner.withPropertyValues("lingyang-framework.storage.aliyun.endpoint=127.0.0.1:1", "lingyang-framework.storage.init-client=false")
                .run(context -> assertThatThrownBy(() -> context.getBean(StorageManager.class).getIntranetUrl("b", "a.txt"))
                        .isInstanceOf(BizException.class));
        // Any storage value other than aliyun or all fails the condition, so no StorageManager is
        // registered.
        runner.withPropertyValues("lingyang-framework.storage.storage=minio")
                .run(context -> assertThat(context).doesNotHaveBean(StorageManager.class));
    }

    /**
     * Reads the stream fully as UTF-8 and closes it afterwards.
     */
    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
